package org.elrobex.xml;

abstract class ParserUtility {
	/** the names of the various integer scopes */
	static final String[] SCOPE_NAMES = { "empty", "this", "parent", "level", "document", "app" };
	
	/** SCOPE_EMPTY means that the utility describes itself, not a particular tag */
	static final int SCOPE_EMPTY    = 0;
	/** applies only to the node in which it occurs */
	static final int SCOPE_THIS     = 1;

	/** applies to the parent of the node in which it occurs */
	static final int SCOPE_PARENT   = 2;
	/** applies to the grandparent of the node in which it occurs */
	static final int SCOPE_LEVEL    = 3;
	/** applies to the document in which it occurs */
	static final int SCOPE_DOCUMENT = 4;
	/** applies to the entire application session */
	static final int SCOPE_APP      = 5;

	static final int SCOPE_DEFAULT = SCOPE_DOCUMENT;
	private int scope = -2;
	
	private XMLElement utilityElement = null;
	
	public ParserUtility() { }

	abstract void configure(XMLElement utilityElement);

	abstract boolean isMatch(XMLElement xe);

	abstract void apply(XMLElement xe);

	int getScope() {
		if(utilityElement == null) return SCOPE_DEFAULT;
		if(scope < -1) {
			String attribute = "";
			attribute += utilityElement.getAttribute("scope");
			attribute = attribute.toLowerCase();
			if(attribute == null || attribute.trim().length() < 1) { scope = SCOPE_DEFAULT; }
			else if(attribute.equals( SCOPE_NAMES[SCOPE_APP     ])) scope = SCOPE_APP;
			else if(attribute.equals( SCOPE_NAMES[SCOPE_DOCUMENT])) scope = SCOPE_DOCUMENT;
			else if(attribute.equals( SCOPE_NAMES[SCOPE_PARENT  ])) scope = SCOPE_PARENT;
			else if(attribute.equals( SCOPE_NAMES[SCOPE_LEVEL   ])) scope = SCOPE_LEVEL;
			else if(attribute.equals( SCOPE_NAMES[SCOPE_THIS    ])) scope = SCOPE_THIS;
			else if(attribute.equals( SCOPE_NAMES[SCOPE_EMPTY   ])) scope = SCOPE_EMPTY;
			else {
				System.err.println("Unknown scope '"+attribute+"', using '"
						+ParserUtility.SCOPE_NAMES[SCOPE_DEFAULT]+"'");
				return SCOPE_DEFAULT;
			}
		}
		return scope;
	}
	
	void setUtilityElement(XMLElement xe) {
		utilityElement = xe;
	}
	
	XMLElement getUtilityElement() { return utilityElement; }
}
