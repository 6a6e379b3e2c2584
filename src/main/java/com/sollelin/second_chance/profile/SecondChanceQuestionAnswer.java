package com.sollelin.second_chance.profile;

import com.sollelin.android.data.FaqRecord;

/**
 * One question of the second chance help: an FAQ entry.
 */
public class SecondChanceQuestionAnswer extends FaqRecord {
}
