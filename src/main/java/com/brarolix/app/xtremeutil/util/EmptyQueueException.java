package com.brarolix.app.xtremeutil.util;

//We should use NoSuchElementException 
//which is thespecial exception in Java for this.
public class EmptyQueueException extends Error {}
