package com.sollelin.Pixalate;

/**
 * Enum for differentiating which API notifications we are currently expecting.
 * 
 *
 */
public enum EnumPixalateResponseAPI
{
   Fraud, Impression;
}
