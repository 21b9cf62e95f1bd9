/*
 * A mutable holder for twelve measurement values, eleven Double and one Integer, each read and
 * written through its own getter and setter pair. No method derives one value from another, so the
 * values stay independent and can be filled in any order.
 */
package com.sylera.rdtr.model;

/**
 * No method checks ranges or consistency, so zero, negative or null values are stored as given.
 */
public class RdtMeasurements  {

	/**
	 * Fields use boxed types, so any value never set stays null, and unboxing it to a primitive
	 * throws NullPointerException.
	 */
	private Double assayLongPosInRdt;
	private Double assayLongSide;
	private Double assayRecessLongSide;
	private Double assayRecessShortSide;
	private Double assayShortPosInRdt;
	private Double assayShortSide;
	private Double controlLineCenterDistFromAssayTop;
	/**
	 * Holds one shared value, not one value per line.
	 */
	private Double lineWidths;
	/**
	 * The only whole-number field; still null until set.
	 */
	private Integer numTestLines;
	private Double rdtLongSide;
	private Double rdtShortSide;
	private Double testLineCenterDistFromControlLineCenter;
	/**
	 * Leaves all twelve fields null, since values arrive only through the setters.
	 */
	public RdtMeasurements() {
	}
	public Double getAssayLongPosInRdt() {
		return assayLongPosInRdt;
	}
	public Double getAssayLongSide() {
		return assayLongSide;
	}
	public Double getAssayRecessLongSide() {
		return assayRecessLongSide;
	}
	public Double getAssayRecessShortSide() {
		return assayRecessShortSide;
	}
	public Double getAssayShortPosInRdt() {
		return assayShortPosInRdt;
	}
	public Double getAssayShortSide() {
		return assayShortSide;
	}
	public Double getControlLineCenterDistFromAssayTop() {
		return controlLineCenterDistFromAssayTop;
	}
	public Double getLineWidths() {
		return lineWidths;
	}
	public Integer getNumTestLines() {
		return numTestLines;
	}
	public Double getRdtLongSide() {
		return rdtLongSide;
	}
	public Double getRdtShortSide() {
		return rdtShortSide;
	}
	public Double getTestLineCenterDistFromControlLineCenter() {
		return testLineCenterDistFromControlLineCenter;
	}
	/**
	 * Each setter overwrites its field with the given reference, null included, and no setter
	 * touches another field.
	 */
	public void setAssayLongPosInRdt(Double assayLongPosInRdt) {
		this.assayLongPosInRdt = assayLongPosInRdt;
	}
	public void setAssayLongSide(Double assayLongSide) {
		this.assayLongSide = assayLongSide;
	}
	public void setAssayRecessLongSide(Double assayRecessLongSide) {
		this.assayRecessLongSide = assayRecessLongSide;
	}
	public void setAssayRecessShortSide(Double assayRecessShortSide) {
		this.assayRecessShortSide = assayRecessShortSide;
	}
	public void setAssayShortPosInRdt(Double assayShortPosInRdt) {
		this.assayShortPosInRdt = assayShortPosInRdt;
	}
	public void setAssayShortSide(Double assayShortSide) {
		this.assayShortSide = assayShortSide;
	}
	public void setControlLineCenterDistFromAssayTop(
			Double controlLineCenterDistFromAssayTop) {
		this.controlLineCenterDistFromAssayTop = controlLineCenterDistFromAssayTop;
	}
	public void setLineWidths(Double lineWidths) {
		this.lineWidths = lineWidths;
	}
	public void setNumTestLines(Integer numTestLines) {
		this.numTestLines = numTestLines;
	}
	public void setRdtLongSide(Double rdtLongSide) {
		this.rdtLongSide = rdtLongSide;
	}
	public void setRdtShortSide(Double rdtShortSide) {
		this.rdtShortSide = rdtShortSide;
	}
	public void setTestLineCenterDistFromControlLineCenter(
			Double testLineCenterDistFromControlLineCenter) {
		this.testLineCenterDistFromControlLineCenter = testLineCenterDistFromControlLineCenter;
	}

}
