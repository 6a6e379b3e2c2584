package com.sollelin.second_chance;

import java.security.SecureRandom;

/**
 * Text the user must type back in PromptForCaptcha.
 */
public class Captcha {

    // Letters and digits that cannot be mistaken for each other (no 0/O, 1/I/l).
    private static final String CHARACTERS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz23456789";
    private static final int LENGTH = 6;
    private static final SecureRandom random = new SecureRandom();

    public static String getRandomString() {
        StringBuilder builder = new StringBuilder(LENGTH);
        for (int i = 0; i < LENGTH; i++) {
            builder.append(CHARACTERS.charAt(random.nextInt(CHARACTERS.length())));
        }
        return builder.toString();
    }
}
