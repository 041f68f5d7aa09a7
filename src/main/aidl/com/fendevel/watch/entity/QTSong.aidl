package com.fendevel.watch.entity;

parcelable QTSong;
