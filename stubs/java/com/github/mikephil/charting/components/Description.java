// Stand-in for the chart library's Description (no registry serves the library); the plain chart draws none.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
