package com.umeng.socialize.shareboard;

/**
 * Stand-in for Umeng's SnsPlatform: an entry of the share board, as it is shown.
 */
public class SnsPlatform {

    private final String showWord;

    public SnsPlatform(String showWord) {
        this.showWord = showWord;
    }

    public String getShowWord() {
        return showWord;
    }
}
