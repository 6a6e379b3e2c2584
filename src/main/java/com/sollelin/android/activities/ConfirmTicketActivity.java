/*
 * Holds only static native method declarations and no Java logic. JNI resolves each call, so the
 * native library must be loaded with System.loadLibrary before the first call, or an
 * UnsatisfiedLinkError is thrown.
 */
package com.sollelin.android.activities;

import android.graphics.Bitmap;

public class ConfirmTicketActivity
{
	// Bindings to the native OCR and image comparison library
    public static native String OCRFromByteArray ( byte[] binaryData, int width, String altFilePath, int height, int stride );
    public static native String OCRFromBitmap ( Bitmap imageData, int threshold, String altFilePath, int filter );
    public static native int generateSlices( String configInfo );
    public static native int getSizeImage( );
    public static native byte[] getCMPImagesForOCR( Bitmap image, String raw, int num, int dpi_x, String dpi_y );
    public static native int generateCmpImage( String path, String data );
    
    public static native int freeOCR( );
    public static native int freeCMP( );
}
