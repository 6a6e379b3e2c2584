/*
 * Plain holder of optional targeting data, with one getter and one setter per field. Unset object
 * fields stay null, age stays 0 and forChildren stays false. Setters store the reference they are
 * given, so later changes to a passed Set or Location are seen by readers. TargetingParams2 reads
 * the location, keywords, birthday and forChildren for AdMob requests, while TargetingUtils reads
 * only the keywords.
 */
package com.nordenor.android.sdk.type;

import android.location.Location;

import java.util.Date;
import java.util.Set;

/**
 * User targeting data the publisher sets on an ad view; every field is optional.
 */
public class TargetingParams {

	/**
	 * A primitive int, so 0 is both the default and the value of an age that was never set.
	 */
	private int age;
	private Gender gender;
	private Date birthdayDate;
	private String city;
	private String region;
	private String language;
	/**
	 * TargetingParams2 passes this to AdMob's child-directed flag whenever params is non-null, so
	 * it sends false even when the flag was never set.
	 */
	private boolean forChildren;
	/**
	 * When set, TargetingParams2 uses this location instead of the one it is passed.
	 */
	private Location location;
	private Set<String> keywords;
	private Set<String> searchQueries;
	private Set<String> interests;
	private Set<String> categories;

	public int getAge() { return age; }
	public void setAge(int age) { this.age = age; }
	public Gender getGender() { return gender; }
	public void setGender(Gender gender) { this.gender = gender; }
	public Date getBirthdayDate() { return birthdayDate; }
	public void setBirthdayDate(Date birthdayDate) { this.birthdayDate = birthdayDate; }
	public String getCity() { return city; }
	public void setCity(String city) { this.city = city; }
	public String getRegion() { return region; }
	public void setRegion(String region) { this.region = region; }
	public String getLanguage() { return language; }
	public void setLanguage(String language) { this.language = language; }
	public boolean isForChildren() { return forChildren; }
	public void setForChildren(boolean forChildren) { this.forChildren = forChildren; }
	public Location getLocation() { return location; }
	public void setLocation(Location location) { this.location = location; }
	public Set<String> getKeywords() { return keywords; }
	public void setKeywords(Set<String> keywords) { this.keywords = keywords; }
	public Set<String> getSearchQueries() { return searchQueries; }
	public void setSearchQueries(Set<String> searchQueries) { this.searchQueries = searchQueries; }
	public Set<String> getInterests() { return interests; }
	public void setInterests(Set<String> interests) { this.interests = interests; }
	public Set<String> getCategories() { return categories; }
	public void setCategories(Set<String> categories) { this.categories = categories; }
}
