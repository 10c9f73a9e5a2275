package com.ralteria.pes1.bean;

/**
 * Declares no fields or methods, so instances carry only their type.
 */
public class Bjcq {
}
