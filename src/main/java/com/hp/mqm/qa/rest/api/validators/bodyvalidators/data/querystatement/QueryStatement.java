package com.hp.mqm.qa.rest.api.validators.bodyvalidators.data.querystatement;

import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.network.data.ExpectedData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Tree of query phrases and nested statements joined by one logical operator. A null operator
 * means the statement wraps exactly one child, optionally negated.
 */
public class QueryStatement extends QueryBase {

	private boolean isNotFlag;
	private LogicalOperator logicalOperator;
	private List<QueryBase> queryStatements = new ArrayList<QueryBase>();

	private QueryStatement(LogicalOperator logicalOperator) {
		this.isNotFlag = false;
		this.logicalOperator = logicalOperator;
	}

	/**
	 * Accepts a query whose outer characters are a bracket pair, e.g. "(a||b)". Both ends are cut
	 * unchecked, so a query without outer brackets loses its first and last characters. Parsing
	 * starts with OR and switches to AND only when OR does not split the text.
	 */
	public static QueryStatement convertFromQuery(String query) throws Exception {
		// Check if the query is empty : ""
		if (query != null && !query.isEmpty() && !query.equals("\"\"")) {
			// Check every query if has validate brackets count, else throw an exception
			if (validateBrackets(query)) {
				// We are removing the first and last bracket of the query
				query = query.substring(1, query.length() - 1);

				// Initialize the queryStatement
				QueryStatement resultQueryStatement = new QueryStatement(LogicalOperator.OR);
				// Call the recursive method for building the queryblocks
				resultQueryStatement.buildQueryStatement(query);

				return resultQueryStatement;
			} else {
				throw new Exception("Invalid query. Check brackets count");
			}
		} else {
			throw new Exception("The query is empty");
		}
	}

	/**
	 * A split part with unbalanced brackets, or one starting with '!', is rejoined with the
	 * following parts until the bracket level returns to zero. For "(a||b)||c" split on OR this
	 * gives "(a||b)" and "c".
	 */
	private static List<String> splitByLogicalOperator(String query, LogicalOperator logicalOperator) throws Exception {
		List<String> resSubQueriesList = new ArrayList<String>();
		if (logicalOperator != null) {
			// Split every query by the logical operator
			String[] strArray = query.split(logicalOperator.toRegExpString());

			for (int i = 0; i < strArray.length; i++) {

				if (strArray[i].isEmpty()) {
				// An empty part comes from two adjacent operators or an operator at either end.
				throw new Exception("Check your logical operator");
				} else {
					// Check if current query is not starting from NOT boolean operator and has
					// balanced ( ) brackets
					if (strArray[i].indexOf('!') != 0 && validateBrackets(strArray[i])) {
						resSubQueriesList.add(removeEnclosingBrackets(strArray[i]));
						// Else -> the query starts from NOT boolean operator and/or has unbalanced
						// (, ) brackets
					} else {
						StringBuilder sb = new StringBuilder();
						// Check if currently processed string is in brackets
						int bracketsLevel = bracketsLevel(strArray[i]);
						// The post-increment moves to the next part. The loop below keeps
						// advancing i, so a part whose brackets never balance runs past the array
						// end.
						sb.append(strArray[i++]);
						// Join the following parts until the brackets are balanced again
						while (bracketsLevel != 0) {
							bracketsLevel += bracketsLevel(strArray[i]);
							sb.append(logicalOperator.toString());
							sb.append(strArray[i++]);
						}
						// Returning the i index to not skip one
						i--;
						// Adding the query block to the queryStatement list
						resSubQueriesList.add(sb.toString());
					}
				}
			}
		} else {
			resSubQueriesList.add(query);
		}

		return resSubQueriesList;
	}

	/**
	 * True only when the first and last characters are brackets and the text between them is
	 * balanced on its own. "(a)||(b)" fails because its inner text "a)||(b" is unbalanced.
	 */
	private static boolean hasEnclosingValidBrackets(String query) {
		return query.length() > 1 && query.indexOf('(') == 0 && query.lastIndexOf(')') == query.length() - 1
				&& validateBrackets(query.substring(1, query.length() - 1));
	}

	private static boolean isQueryStatementStartFromNot(String query) {
		return query.indexOf('!') == 0 && hasEnclosingValidBrackets(query.substring(1));
	}

	/**
	 * Counts brackets outside quoted values. The quote toggle is set when the next character is an
	 * unescaped single quote, so brackets inside '...' are ignored. A closing bracket before its
	 * opener drops the count below zero and stops the scan.
	 */
	private static boolean validateBrackets(String query) {
		int bracketsCount = 0;
		boolean inStatement = false;
		// Get every character in the char array
		char[] chars = query.toCharArray();
		// If the brackets count drops below 0 -> the end
		for (int i = 0; i < chars.length && bracketsCount >= 0; i++) {
			if (!inStatement) {
				switch (chars[i]) {
				case '(':
					bracketsCount++;
					break;
				case ')':
					bracketsCount--;
					break;
				}
			}

			if (i < chars.length - 1 && chars[i] != '\\' && chars[i + 1] == '\'') {
				inStatement = !inStatement;
			}
		}
		return bracketsCount == 0;
	}

	/**
	 * Counts raw occurrences of both operator strings, including ones inside quoted values, so a
	 * value containing an operator is treated as a compound query.
	 */
	private static int getNumberOfLogicalOperators(String query) {
		int count;
		count = countLogicOperators(LogicalOperator.AND, query);
		count += countLogicOperators(LogicalOperator.OR, query);
		return count;
	}

	private static int countLogicOperators(LogicalOperator logicalOperator, String query) {
		int currentIndex;
		int startIndex = 0;
		int count = 0;

		do {
			currentIndex = query.indexOf(logicalOperator.toString(), startIndex);
			if (currentIndex != -1) {
				// Searching resumes one character after the match, so overlapping occurrences are
				// counted too.
				startIndex = currentIndex + 1;
				count++;
			}
		} while (currentIndex != -1);
		return count;
	}

	private static String removeEnclosingBrackets(String query) {
		if (hasEnclosingValidBrackets(query)) {
			// Calling the recursive method with more removed brackets
			return removeEnclosingBrackets(query.substring(1, query.length() - 1));
		} else {
			// Return the query
			return query;
		}
	}

	/**
	 * Net bracket balance outside quoted values: "(a" gives 1 and "b))" gives -1.
	 */
	private static int bracketsLevel(String query) {
		int bracketsCount = 0;
		boolean inStatement = false;
		char[] chars = query.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (!inStatement) {
				switch (chars[i]) {
				case '(':
					bracketsCount++;
					break;
				case ')':
					bracketsCount--;
					break;
				}
			}

			if (i < chars.length - 1 && chars[i] != '\\' && chars[i + 1] == '\'') {
				inStatement = !inStatement;
			}
		}
		return bracketsCount;
	}

	/**
	 * A leading "!" applies to the whole statement and is stored as a flag rather than as a child.
	 */
	private void buildQueryStatement(String input) throws Exception {
		// Check if the query starts from NOT bool operator
		if (isQueryStatementStartFromNot(input)) {
			input = removeEnclosingBrackets(input.substring(1));
			isNotFlag = true;
		} else {
			input = removeEnclosingBrackets(input);
		}
		// Parsing the string and adding query statements to the queryStatements list
		parseStringToQueryStatement(input);
		// If the queryStatements list has one element -> query statement -> remove the
		// default logical operator
		if (queryStatements.size() == 1) {
			// With a single child the operator means nothing; validate and the string forms depend
			// on null here.
			logicalOperator = null;
		}
	}

	private void parseStringToQueryStatement(String input) throws Exception {
		List<String> splitedSubQueries = splitByLogicalOperator(input, logicalOperator);

		for (String currentSubQuery : splitedSubQueries) {
			// Check if the current query has logical operator
			if (getNumberOfLogicalOperators(currentSubQuery) == 0) {
				if (isQueryStatementStartFromNot(currentSubQuery)) {
					QueryStatement newQueryStatement = new QueryStatement(null);
					newQueryStatement.buildQueryStatement(currentSubQuery);
					queryStatements.add(newQueryStatement);
				} else {
					// Remove the enclosing ( ) brackets
					currentSubQuery = removeEnclosingBrackets(currentSubQuery);
					queryStatements.add(QueryPhrase.convertSimpleQueryToQueryPhrase(currentSubQuery));
				}
			} else {
				// The query was not split by the current operator -> switch to the other one
				if (input.equals(currentSubQuery)) {
					// The same input coming back unsplit means it joins parts with the other
					// operator. This statement switches its own operator and takes the nested
					// statement's children directly, which avoids one extra nesting level, unless
					// the nested statement is negated or ended with another operator.
					logicalOperator = logicalOperator.switchLogicalOperator();
					QueryStatement newQueryStatement = new QueryStatement(logicalOperator);
					newQueryStatement.buildQueryStatement(currentSubQuery);
					if (newQueryStatement.isNotFlag || newQueryStatement.getLogicalOperator() != logicalOperator) {
						queryStatements.add(newQueryStatement);
					} else {
						queryStatements.addAll(newQueryStatement.getQueryStatements());
					}
				} else {
					QueryStatement newQueryStatement = new QueryStatement(logicalOperator);
					newQueryStatement.buildQueryStatement(currentSubQuery);
					queryStatements.add(newQueryStatement);
				}
			}
		}
	}

	public LogicalOperator getLogicalOperator() {
		return logicalOperator;
	}

	public List<QueryBase> getQueryStatements() {
		return queryStatements;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		if (isNotFlag) {
			sb.append("!");
		}

		sb.append("[");

		for (int i = 0; i < queryStatements.size(); i++) {
			if (i != 0) {
				sb.append(logicalOperator);
			}
			sb.append(queryStatements.get(i));
		}

		sb.append("]");

		return sb.toString();
	}

	public String toStringTextView() {
		StringBuilder sb = new StringBuilder();

		if (isNotFlag)
			sb.append(" !");
		else
			sb.append(" ");

		sb.append("[");

		for (int i = 0; i < queryStatements.size(); i++) {
			if (i != 0) {
				sb.append(logicalOperator);
			}
			sb.append(queryStatements.get(i));
		}

		sb.append("] ");

		return sb.toString();
	}

	@Override
	public boolean validate(IMetadata metadata, Map<String, Object> entity, ExpectedData expectedData) {
		boolean result = true;

		if (logicalOperator != null) {

			switch (logicalOperator) {
			case AND:
				result = true;
				for (QueryBase queryBase : queryStatements) {
					boolean queryBaseResult = queryBase.validate(metadata, entity, expectedData);
					result &= queryBaseResult;
				}
				break;
			case OR:
				result = false;
				for (QueryBase queryBase : queryStatements) {
					boolean queryBaseResult = queryBase.validate(metadata, entity, expectedData);
					result |= queryBaseResult;
				}
				break;
			}

		} else {
			boolean queryBaseResult = queryStatements.iterator().next().validate(metadata, entity, expectedData);
			result &= queryBaseResult;
		}

		return result ^= isNotFlag;
	}
}
