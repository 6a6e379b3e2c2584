/*
 * Declares an empty package-private class with no members.
 */
package com.sollelin.get_yoobux.controller;

class VideoProviders {
}
