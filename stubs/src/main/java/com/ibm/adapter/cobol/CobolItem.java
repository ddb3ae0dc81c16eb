/* Stand-in for the host IDE's COBOL importer (com.ibm.adapter.cobol): one data item of a COBOL data
 * description (level, name, PICTURE, USAGE, OCCURS), with its subordinate items. A level-01 item is a
 * record: the unit a discovery agent offers and a data-binding class is written for. */
package com.ibm.adapter.cobol;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CobolItem {

	private final int level;
	private final String name;
	private String picture;
	private String usage = "DISPLAY"; //$NON-NLS-1$
	private int occurs = 1;
	private boolean redefines;
	private CobolItem parent;
	private final List<CobolItem> children = new ArrayList<CobolItem>();
	private File source;

	public CobolItem(int level, String name) {
		this.level = level;
		this.name = name;
	}

	public int getLevel() {
		return level;
	}

	/** The COBOL name (FILLER for unnamed items). */
	public String getName() {
		return name;
	}

	public boolean isFiller() {
		return "FILLER".equalsIgnoreCase(name); //$NON-NLS-1$
	}

	/** The PICTURE string, or null for groups and COMP-1/COMP-2 items. */
	public String getPicture() {
		return picture;
	}

	void setPicture(String newValue) {
		picture = newValue;
	}

	/** DISPLAY, COMP, COMP-3, COMP-1, COMP-2 or COMP-5 (BINARY and PACKED-DECIMAL are folded in). */
	public String getUsage() {
		return usage;
	}

	void setUsage(String newValue) {
		usage = newValue;
	}

	/** The OCCURS count (1 if the item does not repeat). */
	public int getOccurs() {
		return occurs;
	}

	void setOccurs(int newValue) {
		occurs = newValue;
	}

	/** Whether the item redefines another (its storage is not its own). */
	public boolean isRedefines() {
		return redefines;
	}

	void setRedefines(boolean newValue) {
		redefines = newValue;
	}

	public CobolItem getParent() {
		return parent;
	}

	public List<CobolItem> getChildren() {
		return children;
	}

	void addChild(CobolItem child) {
		child.parent = this;
		children.add(child);
	}

	/** The file the record was read from (records only). */
	public File getSource() {
		return source != null ? source : parent != null ? parent.getSource() : null;
	}

	void setSource(File newValue) {
		source = newValue;
	}

	public boolean isGroup() {
		return !children.isEmpty();
	}

	/** Digits before and after the implied decimal point of a numeric picture, or null if not numeric. */
	private int[] digits() {
		if (picture == null)
			return null;
		String p = expand(picture.toUpperCase());
		int intDigits = 0, fracDigits = 0;
		boolean afterV = false;
		for (int i = 0; i < p.length(); i++) {
			char c = p.charAt(i);
			if (c == '9') {
				if (afterV)
					fracDigits++;
				else
					intDigits++;
			} else if (c == 'V') {
				afterV = true;
			} else if (c == 'S' || c == 'P') {
				// sign and scaling positions hold no digit
			} else {
				return null; // X, A or an edited picture: text
			}
		}
		return new int[] { intDigits, fracDigits };
	}

	/** The picture with every repetition count written out: 9(3)V99 becomes 999V99. */
	static String expand(String pic) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < pic.length(); i++) {
			char c = pic.charAt(i);
			if (c == '(' && sb.length() > 0) {
				int close = pic.indexOf(')', i);
				if (close > i) {
					try {
						int n = Integer.parseInt(pic.substring(i + 1, close).trim());
						char last = sb.charAt(sb.length() - 1);
						for (int k = 1; k < n; k++)
							sb.append(last);
						i = close;
						continue;
					} catch (NumberFormatException e) {
						// not a count: keep the text
					}
				}
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/** The Java type of an elementary item (without the array of an OCCURS). */
	public String getJavaType() {
		if ("COMP-1".equals(usage)) //$NON-NLS-1$
			return "float"; //$NON-NLS-1$
		if ("COMP-2".equals(usage)) //$NON-NLS-1$
			return "double"; //$NON-NLS-1$
		int[] d = digits();
		if (d == null)
			return "java.lang.String"; //$NON-NLS-1$
		if (d[1] > 0)
			return "java.math.BigDecimal"; //$NON-NLS-1$
		if (d[0] <= 4)
			return "short"; //$NON-NLS-1$
		if (d[0] <= 9)
			return "int"; //$NON-NLS-1$
		if (d[0] <= 18)
			return "long"; //$NON-NLS-1$
		return "java.math.BigInteger"; //$NON-NLS-1$
	}

	/** The number of bytes the item takes in the record, OCCURS included. */
	public int getLength() {
		int one;
		if (isGroup()) {
			one = 0;
			for (CobolItem c : children) {
				if (!c.isRedefines())
					one += c.getLength();
			}
		} else if ("COMP-1".equals(usage)) { //$NON-NLS-1$
			one = 4;
		} else if ("COMP-2".equals(usage)) { //$NON-NLS-1$
			one = 8;
		} else {
			int[] d = digits();
			if (d == null) {
				String p = picture == null ? "" : expand(picture.toUpperCase()); //$NON-NLS-1$
				one = p.length();
			} else {
				int n = d[0] + d[1];
				if ("COMP".equals(usage) || "COMP-5".equals(usage)) //$NON-NLS-1$ //$NON-NLS-2$
					one = n <= 4 ? 2 : n <= 9 ? 4 : 8;
				else if ("COMP-3".equals(usage)) //$NON-NLS-1$
					one = n / 2 + 1;
				else
					one = n;
			}
		}
		return one * occurs;
	}

	public String toString() {
		return level + " " + name + (picture != null ? " PIC " + picture : ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
