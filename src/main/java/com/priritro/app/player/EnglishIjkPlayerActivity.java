package com.priritro.app.player;

/**
 * Line one player of the English, parenting and international class apps: the same screen as
 * IjkPlayerActivity.
 */
public class EnglishIjkPlayerActivity extends IjkPlayerActivity {
}
