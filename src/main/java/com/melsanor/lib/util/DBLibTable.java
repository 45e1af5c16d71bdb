/*
 * Describes a database table by its name, column count, column names and column types, all
 * supplied once through the constructor.
 */
package com.melsanor.lib.util;

public class DBLibTable {
    private String name;
    private int columnNum;
    private String[] columnNames;
    private String[] columnTypes;

    /**
     * The arrays are kept as the same references, not copied, and columnNum is not checked against
     * their lengths.
     */
    public DBLibTable(String nameString, int columnNum, String[] columnNames,
	    String[] columnTypes) {
	this.name = nameString;
	this.columnNum = columnNum;
	this.columnNames = columnNames;
	this.columnTypes = columnTypes;
    }

    public String getDeleteSql() {
	StringBuffer b = new StringBuffer("");

	return b.toString();
    }

    public String getQuerySql(String where) {
	StringBuffer b = new StringBuffer("");

	return b.toString();
    }

    public String getCreateTableSql() {
	StringBuffer b = new StringBuffer("");

	return b.toString();
    }

}
