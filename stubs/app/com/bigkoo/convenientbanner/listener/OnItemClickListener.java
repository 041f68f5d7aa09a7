/*
 * Stand-in for convenientbanner's page tap listener (see ConvenientBanner).
 */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
