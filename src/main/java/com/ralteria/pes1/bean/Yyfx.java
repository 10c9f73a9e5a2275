package com.ralteria.pes1.bean;

/**
 * 营养分析
 */
public class Yyfx {
}
