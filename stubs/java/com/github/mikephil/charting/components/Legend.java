// Stand-in for the chart library's Legend (no registry serves the library): when enabled, LineChart writes each
// line's label in its colour under the chart.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
