// Stand-in for Facebook's share content (not Facebook's code): what a ShareDialog shares.
package com.facebook.share.model;

public abstract class ShareContent {
}
