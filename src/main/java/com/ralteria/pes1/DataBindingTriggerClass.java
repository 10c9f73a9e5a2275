package com.ralteria.pes1;

//dataBinding trigger
public class DataBindingTriggerClass {
}
