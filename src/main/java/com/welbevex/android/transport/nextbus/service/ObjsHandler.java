/*
 * SAX handler that builds one T for each element whose local name matches the tag given at
 * construction, in document order. It returns them as a typed array created by the subclass's
 * makeArray.
 */
package com.welbevex.android.transport.nextbus.service;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

abstract class ObjsHandler<T> extends ObjHandler<T[]> {

  private final String mElemTag;
  private final ArrayList<T> mBuffer = new ArrayList<T>();

  public ObjsHandler(String elemTag) {
    mElemTag = elemTag;
  }

  @Override public T[] getResult() {
    return mBuffer.toArray(makeArray(mBuffer.size()));
  }

  @Override public void startDocument() throws SAXException {
    // Emptied here so the shared handler starts each parse with no leftovers, even after a failed one.
    mBuffer.clear();
  }

  @Override public void startElement(String uri, String localName, String qName, Attributes attributes)
      throws SAXException {
    // The match is exact and case-sensitive, unlike the equalsIgnoreCase checks in the NextBus
    // handlers.
    if (mElemTag.equals(localName)) {
      mBuffer.add(makeObj(attributes));
    }
  }

  protected abstract T makeObj(Attributes attrs);
  protected abstract T[] makeArray(int size);
}
