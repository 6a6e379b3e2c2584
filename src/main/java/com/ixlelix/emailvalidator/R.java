package com.ixlelix.emailvalidator;

public final class R
{
  public static final class styleable
  {
    public static final int EmailValidationEditText_defaultErrorMessage = 6;
    public static final int EmailValidationEditText_invalidDomainError = 9;
    public static final int EmailValidationEditText_invalidSyntaxError = 7;
    public static final int EmailValidationEditText_invalidTLDError = 10;
    public static final int EmailValidationEditText_invalidUsernameError = 8;
    public static final int EmailValidationEditText_popupBorderColor = 0;
    public static final int EmailValidationEditText_popupDismissButtonColor = 4;
    public static final int EmailValidationEditText_popupFillColor = 1;
    public static final int EmailValidationEditText_popupSuggestionColor = 3;
    public static final int EmailValidationEditText_popupTitleColor = 2;
    public static final int EmailValidationEditText_suggestionTitle = 5;
    public static final int[] EmailValidationEditText = { 2130772279, 2130772280, 2130772281, 2130772282, 2130772283, 2130772284, 2130772285, 2130772286, 2130772287, 2130772288, 2130772289 };
  }

  public static final class attr
  {
    public static final int defaultErrorMessage = 2130772285;
    public static final int invalidDomainError = 2130772288;
    public static final int invalidSyntaxError = 2130772286;
    public static final int invalidTLDError = 2130772289;
    public static final int invalidUsernameError = 2130772287;
    public static final int popupBorderColor = 2130772279;
    public static final int popupDismissButtonColor = 2130772283;
    public static final int popupFillColor = 2130772280;
    public static final int popupSuggestionColor = 2130772282;
    public static final int popupTitleColor = 2130772281;
    public static final int suggestionTitle = 2130772284;
  }
}
