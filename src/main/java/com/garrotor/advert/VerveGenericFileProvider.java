package com.garrotor.advert;

import android.support.v4.content.FileProvider;

/**
 * Shares the pictures an ad stored with the apps that open them. Declared in the manifest under
 * the authority "&lt;package&gt;.verveadsdkfileprovider".
 */
public class VerveGenericFileProvider extends FileProvider {
}
