package com.fendevel.watch.entity;

parcelable QTRadio;
