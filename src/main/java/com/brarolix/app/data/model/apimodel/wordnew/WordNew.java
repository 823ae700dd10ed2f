package com.brarolix.app.data.model.apimodel.wordnew;

import com.brarolix.app.data.model.apimodel.ApiModel;

import java.util.Vector;

/**
 * Object representing a word and its definitions. This object is the root of a
 * data model for representing a word and its possible entries and associated
 * definitions. It has standardized toString() methods to print out the entire
 * object.
 */
public class WordNew extends ApiModel {

    /**
     * Holds only EntryNew objects; getEntry and toString cast each element and would fail on any
     * other type.
     */
    private Vector entries;
    /**
     * Null until setHeadWord is called.
     */
    private String headWord;

    public WordNew() {
        entries = new Vector(0);
    }

    /**
     * Add an entry object. This will not override the headword.
     * 
     * @param entry
     *            Entry object to add to this word
     */
    public void addEntry(EntryNew entry) {
        entries.addElement(entry);
    }

    /**
     * Get an entry object at the given index.
     * 
     * @param index
     *            Zero based integer index of the Entry to fetch
     * @return Entry object in this word at the index; if index out of bounds,
     *         will throw IndexOutOfBounds exception
     */
    public EntryNew getEntry(int index) {
        // An out-of-range index throws ArrayIndexOutOfBoundsException from Vector.elementAt.
        return (EntryNew) entries.elementAt(index);
    }

    /**
     * Gets the number of entries in this word. This is the number of possible
     * entries.
     * 
     * @return Number of entries associated with this word
     */
    public int getNumEntries() {
        return entries.size();
    }

    /**
     * @param headerWord
     *            the headWord to set
     */
    public void setHeadWord(String headerWord) {
        this.headWord = headerWord;
    }

    /**
     * @return the headWord
     */
    public String getHeadWord() {
        return headWord;
    }

    /**
     * Prints each entry followed by a newline: two entries give "a\nb\n", and no entries give "".
     * The headword is not printed.
     */
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < entries.size(); i++) {
            stringBuffer.append(((EntryNew) entries.elementAt(i)).toString());
            stringBuffer.append("\n");
        }
        return stringBuffer.toString();
    }

}
