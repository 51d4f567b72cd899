package com.ralderio.evh.model;

import java.io.Serializable;

/**
 * One condition for DBHandler.getWhereClause: either a column, an operator and a value (the value
 * is quoted there), or, with a null value, a ready-made SQL condition (the service query, grouped).
 */
public class QueryValues implements Serializable {

    private String column;
    private String operator = "=";
    private String rowValue;
    private String serviceQuery;

    /**
     * A ready-made condition, handed on in brackets so that an "or" inside it stays within it.
     */
    public QueryValues(String serviceQuery) {
        this.serviceQuery = serviceQuery;
    }

    /**
     * column = value.
     */
    public QueryValues(String rowValue, String column) {
        this.rowValue = rowValue;
        this.column = column;
    }

    public QueryValues(int rowValue, String column) {
        this(String.valueOf(rowValue), column);
    }

    /**
     * column, operator, value, for example ("favourite", "1", "==").
     */
    public QueryValues(String column, String rowValue, String operator) {
        this.column = column;
        this.rowValue = rowValue;
        this.operator = operator;
    }

    public String getColumn() {
        return column;
    }

    public String getOperator() {
        return operator;
    }

    public String getRowValue() {
        return rowValue;
    }

    public String getServiceQuery() {
        return "(" + serviceQuery + ")";
    }
}
