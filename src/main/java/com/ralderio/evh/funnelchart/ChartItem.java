package com.ralderio.evh.funnelchart;

/**
 * One slice of a report chart and its legend row: a lead count, the slice colour, a label and an
 * optional extra text (a deal total or the untranslated potential).
 */
public class ChartItem {

    private final int value;
    private final int color;
    private final String label;
    private String extra = "";

    public ChartItem(int value, int color, String label) {
        this.value = value;
        this.color = color;
        this.label = label;
    }

    public int getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }

    public String getLabel() {
        return label;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        return label == null ? "" : label;
    }
}
