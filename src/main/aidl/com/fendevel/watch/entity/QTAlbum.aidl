package com.fendevel.watch.entity;

parcelable QTAlbum;
