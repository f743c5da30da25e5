/*
 * Builds a random full name for test data by picking one entry from each of two fixed name arrays
 * and joining them with a single space. The arrays are read-only static state shared by every
 * call, and each call creates its own Random, so calls need no set-up and no particular order.
 */
package com.hp.mqm.qa.rest.api.saas.back.office.client.utils;

import java.util.Random;

/**
 * Holds only static members, so callers use generateName directly and never need an instance.
 */
public class NameGenerator {

	/**
	 * Pool for the first half of a generated name. Entries repeat, and the pick is uniform over
	 * array positions, so a name listed twice is twice as likely to be chosen as a name listed
	 * once.
	 */
	private static final String[] FIRST_NAMES = { "Elizabeth", "Ali", "Bryan", "Simon", "Lynn", "Nicholas", "Geoffrey",
			"Matthew", "Raymond", "Susan", "Jane", "Martyne", "David", "Gillian", "Tanya", "Sean", "Alan", "John", "Ian",
			"Matthew", "Alison", "Ian", "Christine", "Gordon", "Paul", "Tom", "Kim", "Anne", "Karen", "Phillip",
			"Phillip", "Rachael", "Alan", "Anne", "Valerie", "Marie", "Brian", "Steve", "Thomas", "Una", "Christopher",
			"Terry", "Michael", "Steven", "Audrey", "Graeme", "Matthew", "Steven", "Tracy", "Darren", "Paul", "Mark",
			"Michael", "Sarah", "Brian", "Christopher", "Mark", "Kenneth", "John", "Brett", "Christopher", "Geraldine",
			"Karen", "Jayne", "Liam", "Paul", "Steven", "Robert", "Jacqueline", "Mary", "Susan", "Nicholas", "Martyn",
			"Pamela", "Marie", "Paul", "Timothy", "Marita", "Ismael", "Virginia", "Michael", "Jane", "Mingchun",
			"Anthony", "Jake", "Anneli", "Lynn", "Farhana", "Margaret", "Alec", "Kerstin", "Elizabeth", "Michelle",
			"Roselyn", "Margaret", "Shaun", "Jaqueline", "Michael", "Malcolm", "Tracey", "Roger", "Victoria", "Amanda",
			"Sheila", "Jurijus", "Jill", "Barbara", "Jane", "Sylvia", "Colin", "Denise", "Colin", "James", "Kevin", "Ivan",
			"Denis", "James", "David", "Kevin", "Catherine", "Ian", "Morris", "Tariq", "John", "Rita", "Peter", "William",
			"Patrick", "Arlene", "Felisa", "Mohamed", "Jonathan", "Minal", "Neelai", "Rajnikant", "Roger", "Nicola",
			"Michael", "Michael", "John", "David", "Terence", "Reg", "Nalin", "Amrik", "Jasbir", "Attzaz", "Theresa",
			"Joanne", "Claire", "Zaccariah", "Terence", "Kyle", "Irene", "Elizabeth", "Lisa", "Judith", "Stephen", "Swaran",
			"Richard", "Colin", "Diane", "David", "Daniel", "Guy", "Lisa", "Ahmed", "Peter", "Andrew", "Sarah", "David",
			"Giovanni", "Lisa", "Avni", "Sue", "Ian", "Timothy", "Shona", "Kevin", "Nicholas", "Josephine", "Kerry", "Barrie",
			"Robert", "Brenda", "Mark", "Jennifer", "Roger", "William", "Annika", "Philip", "Philip", "Shirley", "Jessica",
			"Mark", "Bi", "Wendy", "Michael", "Kok-Yee", "Mohammed" };

	/**
	 * Pool for the second half of a generated name, drawn independently of the first-name pick.
	 * Repeated surnames are weighted the same way, by how many times they are listed.
	 */
	private static final String[] LAST_NAMES = { "Adams", "Ahmed", "Allsop", "Alper", "Alston", "Ames", "Armstrong", "Arnold",
			"Ashton", "Askew", "Atkinson", "Barker", "Barnes", "Barstow", "Blair", "Blizzard", "Booth", "Boswell", "Bowman",
			"Brewster", "Brice", "Brown", "Burgess", "Bush", "Cable", "Churchill", "Close", "Cohn", "Crawley", "Criddle",
			"Dainty", "Dargie", "Davies", "Davies", "Davis", "Dawson", "Dennison", "Determann", "Dixon", "Donnelly", "Duff",
			"Durston", "Dyson", "Edwards", "Eley", "Ellis", "Ellis", "Elmes", "Evans", "Evans", "Everett", "Ewing", "Fallon",
			"Farrant", "Faulder", "Fernandes", "Fitzer", "Fleming", "Forsyth", "Francis", "Gee", "Gilmartin", "Gilmour",
			"Graham", "Green", "Green", "Greenaway", "Greenfield", "Greenhalgh", "Griffin", "Gurney", "Hagan", "Hale",
			"Hannam", "Harrison", "Hartley", "Hay", "Herbert", "Heron", "Hickman", "Holland", "Hornsby", "Huang", "Hume",
			"Humphrey", "Humphreys", "Hurst", "Ismail", "James", "Jenner", "Johansson", "John", "Johnson", "Jones", "Kear",
			"Kelly", "Kent", "Knowles", "Lacey", "Lall", "Lamb", "Lamb", "Lambert", "Leather", "Lesko", "Lowe", "MacDonald",
			"MacDonald", "Marks", "Marland", "Marshall", "Mazzotta", "McArthur", "McCann", "McCullough", "McGee", "McIntosh",
			"McMillan", "Meehan", "Miles", "Mill", "Mintz", "Mohammed", "Morgan", "Mousley", "Napier", "Newton", "Nicholls",
			"Nicholson", "Nunez", "Osman", "Parr", "Patel", "Patel", "Patel", "Payne", "Pearson", "Peters", "Phillipson",
			"Pinnick", "Poindexter", "Price", "Pullin", "Raja", "Ram", "Rana", "Rashid", "Reason", "Reynolds", "Roberts",
			"Robinson", "Rogers", "Routledge", "Salter", "Sampson", "Scullion", "Sheen", "Sims", "Singh", "Skinner", "Smith",
			"Smith", "Sparks", "Stockton", "Straker", "Sugden", "Sultan", "Tester", "Tomblin", "Town", "Vanegas", "Vesco",
			"Voice", "Vyas", "Wale", "Walker", "Walker", "Walker", "Walters", "Ward", "Warren", "Watson", "Welford", "Welsh",
			"West", "Wheatley", "Whitehead", "Whiteman", "Wilcox", "Williams", "Williams", "Williams", "Williams", "Winston",
			"Witt", "Wong", "Wootton", "Wright", "Yau", "Zaman" };

	/**
	 * Returns first name, one space, last name. Because the two picks are independent, the number
	 * of possible pairs is the product of the two array lengths, though duplicate entries make
	 * some results come up more often.
	 */
	public static String generateName() {
		// A fresh Random seeded by the runtime on every call, so results cannot be reproduced and
		// two calls may return the same name; nothing here keeps names unique.
		Random generate = new Random();
		// nextInt(length) yields 0 through length minus 1, so the index is always in bounds; for
		// an array of length 3 it is 0, 1 or 2.
		String firstName = FIRST_NAMES[generate.nextInt(FIRST_NAMES.length)];
		String lastName = LAST_NAMES[generate.nextInt(LAST_NAMES.length)];
		return firstName + " " + lastName;
	}
}
