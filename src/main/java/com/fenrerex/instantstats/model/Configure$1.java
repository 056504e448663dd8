package com.fenrerex.instantstats.model;
