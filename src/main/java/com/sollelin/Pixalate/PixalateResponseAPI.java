package com.sollelin.Pixalate;

/**
 * This interface defines the API for the notifications that will be expected
 * from the Pixalate API.
 * 
 *
 */
public interface PixalateResponseAPI
{

   void onPixalateSuccess(String response, EnumPixalateResponseAPI notifire);
   
   void onPixalateFail(String response, EnumPixalateResponseAPI notifire);

}
