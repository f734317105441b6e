package com.google.ads;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the ad SDK's request, which can't be had here: it only collects the keywords that
 * the app targets its ads with.
 */
public class AdRequest {
    final Set<String> mKeywords = new LinkedHashSet<String>();

    public void addKeyword(String keyword) {
        mKeywords.add(keyword);
    }
}
