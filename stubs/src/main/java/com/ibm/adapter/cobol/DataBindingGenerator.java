/* Stand-in for the host IDE's COBOL importer (com.ibm.adapter.cobol): the Java source of a data-binding
 * class for a COBOL record: a javax.resource.cci.Record with a field, a getter and a setter for each
 * elementary item (arrays for OCCURS), and the wrapper class that binds several records at once. */
package com.ibm.adapter.cobol;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataBindingGenerator {

	/** One field of a binding. */
	private static class Field {
		String name;
		String type;
		String comment;
		int occurs;
	}

	/** The source of the data-binding class for the record. */
	public static String generate(CobolItem record, String packageName, String className) {
		List<Field> fields = new ArrayList<Field>();
		Set<String> used = new HashSet<String>();
		used.add("recordName"); //$NON-NLS-1$
		used.add("recordShortDescription"); //$NON-NLS-1$
		collect(record, 1, fields, used);
		StringBuilder sb = new StringBuilder();
		header(sb, packageName);
		sb.append("/**\n"); //$NON-NLS-1$
		sb.append(" * Data binding for the COBOL record ").append(record.getName()); //$NON-NLS-1$
		if (record.getSource() != null)
			sb.append(" of ").append(record.getSource().getName()); //$NON-NLS-1$
		sb.append(" (").append(record.getLength()).append(" bytes).\n"); //$NON-NLS-1$ //$NON-NLS-2$
		sb.append(" * @generated\n */\n"); //$NON-NLS-1$
		sb.append("public class ").append(className).append(" implements javax.resource.cci.Record {\n\n"); //$NON-NLS-1$ //$NON-NLS-2$
		sb.append("\tprivate static final long serialVersionUID = 1L;\n\n"); //$NON-NLS-1$
		sb.append("\t/**\n\t * The length of the record in bytes.\n\t * @generated\n\t */\n"); //$NON-NLS-1$
		sb.append("\tpublic static final int RECORD_LENGTH = ").append(record.getLength()).append(";\n\n"); //$NON-NLS-1$ //$NON-NLS-2$
		recordMembers(sb, record.getName());
		for (Field f : fields) {
			sb.append("\t/**\n\t * ").append(f.comment).append("\n\t * @generated\n\t */\n"); //$NON-NLS-1$ //$NON-NLS-2$
			sb.append("\tprivate ").append(f.type); //$NON-NLS-1$
			if (f.occurs > 1)
				sb.append("[] ").append(f.name).append(" = new ").append(f.type).append('[').append(f.occurs).append("];\n\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			else
				sb.append(' ').append(f.name).append(";\n\n"); //$NON-NLS-1$
		}
		for (Field f : fields)
			accessors(sb, f.name, f.occurs > 1 ? f.type + "[]" : f.type); //$NON-NLS-1$
		sb.append("}\n"); //$NON-NLS-1$
		return sb.toString();
	}

	/**
	 * The source of a wrapper class binding several data types at once (multiple occurrence): one field
	 * with getter and setter for each, named after its class.
	 * @param typeNames the qualified class names of the data types
	 */
	public static String generateWrapper(List<String> typeNames, String packageName, String className) {
		StringBuilder sb = new StringBuilder();
		header(sb, packageName);
		sb.append("/**\n * Data binding holding the records ").append(String.join(", ", typeNames)).append(".\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		sb.append(" * @generated\n */\n"); //$NON-NLS-1$
		sb.append("public class ").append(className).append(" implements javax.resource.cci.Record {\n\n"); //$NON-NLS-1$ //$NON-NLS-2$
		sb.append("\tprivate static final long serialVersionUID = 1L;\n\n"); //$NON-NLS-1$
		recordMembers(sb, className);
		Set<String> used = new HashSet<String>();
		List<String[]> fields = new ArrayList<String[]>();
		for (String type : typeNames) {
			String simple = type.substring(type.lastIndexOf('.') + 1);
			String name = unique(Character.toLowerCase(simple.charAt(0)) + simple.substring(1), used);
			fields.add(new String[] { name, type });
			sb.append("\t/**\n\t * @generated\n\t */\n\tprivate ").append(type).append(' ').append(name).append(";\n\n"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		for (String[] f : fields)
			accessors(sb, f[0], f[1]);
		sb.append("}\n"); //$NON-NLS-1$
		return sb.toString();
	}

	private static void header(StringBuilder sb, String packageName) {
		if (packageName != null && packageName.length() > 0)
			sb.append("package ").append(packageName).append(";\n\n"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static void recordMembers(StringBuilder sb, String recordName) {
		sb.append("\t/**\n\t * @generated\n\t */\n\tprivate String recordName = \"").append(recordName).append("\";\n\n"); //$NON-NLS-1$ //$NON-NLS-2$
		sb.append("\t/**\n\t * @generated\n\t */\n\tprivate String recordShortDescription;\n\n"); //$NON-NLS-1$
		accessors(sb, "recordName", "String"); //$NON-NLS-1$ //$NON-NLS-2$
		accessors(sb, "recordShortDescription", "String"); //$NON-NLS-1$ //$NON-NLS-2$
		sb.append("\t/**\n\t * @generated\n\t */\n\tpublic Object clone() throws CloneNotSupportedException {\n\t\treturn super.clone();\n\t}\n\n"); //$NON-NLS-1$
	}

	private static void accessors(StringBuilder sb, String name, String type) {
		String cap = JavaNames.capitalize(name);
		sb.append("\t/**\n\t * @generated\n\t */\n\tpublic ").append(type).append(" get").append(cap).append("() {\n\t\treturn ") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			.append(name).append(";\n\t}\n\n"); //$NON-NLS-1$
		sb.append("\t/**\n\t * @generated\n\t */\n\tpublic void set").append(cap).append('(').append(type).append(' ').append(name) //$NON-NLS-1$
			.append(") {\n\t\tthis.").append(name).append(" = ").append(name).append(";\n\t}\n\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/** The elementary items below the item, FILLERs and REDEFINES left out; OCCURS multiply. */
	private static void collect(CobolItem item, int occurs, List<Field> fields, Set<String> used) {
		for (CobolItem c : item.getChildren()) {
			if (c.isRedefines())
				continue;
			int n = occurs * c.getOccurs();
			if (c.isGroup()) {
				collect(c, n, fields, used);
			} else if (!c.isFiller()) {
				Field f = new Field();
				String base = JavaNames.fieldName(c.getName());
				if (used.contains(base) && c.getParent() != null && c.getParent().getLevel() > 1)
					base = JavaNames.fieldName(c.getParent().getName() + "-" + c.getName()); //$NON-NLS-1$
				f.name = unique(base, used);
				f.type = c.getJavaType();
				f.occurs = n;
				f.comment = String.format("%02d", c.getLevel()) + " " + c.getName() //$NON-NLS-1$
					+ (c.getPicture() != null ? " PIC " + c.getPicture() : "") //$NON-NLS-1$ //$NON-NLS-2$
					+ (!"DISPLAY".equals(c.getUsage()) ? " " + c.getUsage() : "") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					+ (c.getOccurs() > 1 ? " OCCURS " + c.getOccurs() : ""); //$NON-NLS-1$ //$NON-NLS-2$
				fields.add(f);
			}
		}
	}

	private static String unique(String base, Set<String> used) {
		String name = base;
		for (int i = 2; used.contains(name); i++)
			name = base + i;
		used.add(name);
		return name;
	}
}
