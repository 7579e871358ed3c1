/*
 * Expands '{name}' references in strings and supports backslash escapes. Before scanning, '\\',
 * '\{' and '\}' are swapped for placeholder words; afterwards the placeholders are restored as the
 * bare characters. dereferencePhrase trims the space inside the braces, collects the reference
 * names, and replaces each one with the string value found relative to a DOM node.
 * substituteReference replaces one named reference with a given value.
 */
package org.elrobex.xml;

import java.util.Vector;

import org.w3c.dom.Node;

public class ExpressionUtilities {
	private static XMLDriver xmlDriver = XMLDriver.getDefaultDriver();
	/**
	 * Any input that already contains one of these placeholder words also has it turned into the
	 * matching character.
	 */
	private static final String HOLDER_BACKSLASH     = "HOLDER_BACKSLASH";
	private static final String HOLDER_OPEN_BRACKET  = "HOLDER_OPEN_BRACKET";
	private static final String HOLDER_CLOSE_BRACKET = "HOLDER_CLOSE_BRACKET";

	public static String substituteReference(String input, String variable, String value) {
		// Read this from the inside out: escape, normalize, replace '{variable}' with the value,
		// then restore. For example, the input a{ x }\{b\} with variable 'x' and value '1' gives
		// a1{b}.
		return substitute(substitute(substitute(substitute(
				normalizeReferences(substitute(substitute(substitute(input,
						"\\\\",HOLDER_BACKSLASH),"\\{",HOLDER_OPEN_BRACKET),"\\}",HOLDER_CLOSE_BRACKET)),
					"{"+variable+"}",value),HOLDER_BACKSLASH,"\\"),HOLDER_OPEN_BRACKET,"{"),HOLDER_CLOSE_BRACKET,"}");
	}

	public static String substitute(String input, String find, String replace) {
		int nextNdx = 0;
		int offset;
		// The scan resumes after the inserted text, so a replacement that contains find is not
		// expanded again; for example, substitute("aaa", "a", "ba") gives "bababa".
		while((offset = input.indexOf(find, nextNdx)) > -1) {
			input = input.substring(0, offset) + replace + input.substring(offset+find.length());
			nextNdx = offset + replace.length();
		}
		return input;
	}

	public static String normalizeReferences(String input) {
		String temp = input;
		temp = substitute(temp, "\\\\",HOLDER_BACKSLASH);
		temp = substitute(temp, "\\{",HOLDER_OPEN_BRACKET);
		temp = substitute(temp, "\\}",HOLDER_CLOSE_BRACKET);
		int offset = -1;
		// For each '{' this finds the next '}' and trims the text between them, so '{ id }'
		// becomes '{id}'; a '{' with no later '}' is left as it is.
		while((offset = temp.indexOf('{', offset+1)) > -1) {
			int endOffset = temp.indexOf('}', offset);
			if(offset < endOffset) {
				String ref = temp.substring(offset+1, endOffset).trim();
				temp = temp.substring(0, offset) + '{'+ref + temp.substring(endOffset);
			}
		}
		// Escapes come back as bare characters, not as the original backslash sequences.
		temp = substitute(temp, HOLDER_BACKSLASH,"\\");
		temp = substitute(temp, HOLDER_OPEN_BRACKET,"{");
		temp = substitute(temp, HOLDER_CLOSE_BRACKET,"}");
		return temp;
	}

	public static String dereferencePhrase(String input, Node contextNode) {
		String temp = input;
		temp = normalizeReferences(temp);
		temp = substitute(temp, "\\\\",HOLDER_BACKSLASH);
		temp = substitute(temp, "\\{",HOLDER_OPEN_BRACKET);
		temp = substitute(temp, "\\}",HOLDER_CLOSE_BRACKET);
		// The names come back trimmed and in order of appearance, with duplicates; when a
		// duplicate is substituted a second time, nothing is left to replace.
		String vars[] = getVariableReferenceKeys(temp);
		for(int i = 0; i < vars.length; i++) {
			String value = XMLUtil.getStringValue(contextNode, vars[i]);
			// A reference that has no value stays in the output as '{name}'.
			if(value == null) continue;
			temp = substitute(temp, "{"+vars[i]+"}", value);
		}
		temp = substitute(temp, HOLDER_BACKSLASH,"\\");
		temp = substitute(temp, HOLDER_OPEN_BRACKET,"{");
		temp = substitute(temp, HOLDER_CLOSE_BRACKET,"}");
		return temp;
	}

	public static String[] getVariableReferenceKeys(String input) {
		String temp = input;
		temp = substitute(temp, "\\\\",HOLDER_BACKSLASH);
		temp = substitute(temp, "\\{",HOLDER_OPEN_BRACKET);
		temp = substitute(temp, "\\}",HOLDER_CLOSE_BRACKET);

		String result = temp;
		int startNdx;
		String refName;
		Vector vNames = new Vector();
		// Walks the string piece by piece: jump to the next '{', drop empty '{}' pairs, record the
		// trimmed text up to the next '}', then continue after it. For example, 'a{ x }{}b{y}'
		// yields ['x', 'y']. An unclosed '{' ends the scan.
		while(result != null) {
			if(result.indexOf('}') < result.indexOf('{')) {  }
			startNdx = result.indexOf('{');
			if(startNdx < 0) break;
			result = result.substring(result.indexOf('{'));
			if(result.startsWith("{}")) {
				if(result.length() > 2) result = result.substring(2);
				else                    result = null;
				continue;
			}
			if(result.indexOf('}') < 0) break;
			refName = result.substring(1, result.indexOf('}')).trim();
			vNames.addElement(refName);
			result = result.substring(result.indexOf('}'));
			if(result.length() < 2) result = null;
			else                    result = result.substring(1);
		}

		int numberOfVariables = vNames.size();
		String[] referenceNames = new String[numberOfVariables];
		for(int i=0;  i < numberOfVariables;  i++) referenceNames[i] = (String) vNames.elementAt(i);
		return referenceNames;
	}
}
