package com.hp.mqm.qa.rest.api.configuration.data;

/**
 * Language.
 * 
 * Data container to store data about language settings used by data generator.
 * 
 *
 */
public class Language {
	
	//space symbol
	private String space = "";
	//capital letters
	private String bigLetters = "";
	//small letters
	private String smallLetters = "";
	//digits
	private String numbers = "";

	//set configuration
	public void setConfiguration(Language conf){
		// Copies all four character sets from conf; conf must not be null.
		this.space = conf.space;
		this.bigLetters = conf.bigLetters;
		this.smallLetters = conf.smallLetters;
		this.numbers = conf.numbers;
	}
	
	//returns space
	public String getSpace() {
		return space;
	}
	//set space
	public void setSpace(String space) {
		this.space = space;
	}
	//returns big latters
	public String getBigLetters() {
		return bigLetters;
	}
	//set big latters
	public void setBigLetters(String bigLetters) {
		this.bigLetters = bigLetters;
	}
	//returns small letters
	public String getSmallLetters() {
		return smallLetters;
	}
	//set small letters
	public void setSmallLetters(String smallLetters) {
		this.smallLetters = smallLetters;
	}
	//returns numbers
	public String getNumbers() {
		return numbers;
	}
	//sets numbers 
	public void setNumbers(String numbers) {
		this.numbers = numbers;
	}

	//returns letters as a string with spaces 
	public String getLetters(){
		// The space string wraps each group: for space " ", big "AB", small "ab" this gives " AB
		// ab ".
		StringBuilder sb = new StringBuilder();
		sb.append(space);
		sb.append(bigLetters); sb.append(space);
		sb.append(smallLetters);sb.append(space);
		return sb.toString();
	}	
	
	//returns letters as a string without spaces 
	public String getLettersNoSpace(){
		// Same groups as getLetters without any space string, e.g. "ABab".
		return bigLetters+smallLetters; 
	}
	
	//returns all the letters and numbers 
	public String getAll(){
		// Like getLetters plus digits: space " ", big "AB", small "ab", numbers "12" gives " AB ab
		// 12 ".
		StringBuilder sb = new StringBuilder();
		sb.append(space);
		sb.append(bigLetters); sb.append(space);
		sb.append(smallLetters);sb.append(space);
		sb.append(numbers);sb.append(space);
		return sb.toString();
	}
	
	//returns all the letters and numbers without spaces
	public String getAllNoSpace(){
		// Letters then digits with no spaces, e.g. "ABab12".
		StringBuilder sb = new StringBuilder();
		sb.append(bigLetters);
		sb.append(smallLetters);
		sb.append(numbers);
		return sb.toString();
	}

}
