/*
 * One point for the line chart: a double value and its date as yyyyMMdd text, which
 * LineChartManager slices for the x-axis labels.
 */
package com.ralteria.pes1.chart;

/**
 * 折线图上的一个点：数值和日期（yyyyMMdd）
 */
public class IncomeBean {
    private double value;
    private String tradeDate;

    public IncomeBean(double value, String tradeDate) {
        this.value = value;
        this.tradeDate = tradeDate;
    }

    public double getValue() {
        return value;
    }

    public String getTradeDate() {
        return tradeDate;
    }
}
