/*
 * Stores HTTP header name/value pairs in the order they were added, allows repeats, and looks them
 * up by name ignoring case. A mutable HeadersBuilder collects and validates pairs through add,
 * addLine, set and removeAll. Its build method copies the list into a Headers instance, and no
 * method on that instance changes the list afterwards.
 */
package com.quanenix.sdk.core.base.net.http;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class Headers  {
  /**
   * Kept in insertion order; duplicates and names that differ only in case stay as separate
   * entries.
   */
  private final List<Header2> headers;

  private Headers(HeadersBuilder builder) {
    // Because the list is copied, the builder can be changed or reused after build without
    // affecting this instance.
    headers = new ArrayList<>(builder.headers);
  }

  public int size() {
    return headers.size();
  }

  public Set<String> names() {
    // The set compares names exactly, so "Accept" and "accept" both appear if both were added.
    Set<String> result = new HashSet<>(headers.size());
    for (Header2 header : headers) {
      result.add(header.mName);
    }
    return result;
  }

  /**
   * The index is a position in insertion order, from 0 to size()-1; any other index makes the list
   * throw IndexOutOfBoundsException.
   */
  public String getName(int index) {
    return headers.get(index).mName;
  }

  /**
   * Collects every value whose name matches ignoring case, in insertion order. The list is created
   * only on the first match, and callers get a read-only list that is empty when nothing matches.
   */
  public List<String> values(String name) {
    List<String> result = null;
    for (Header2 header : headers) {
      if (header.mName.equalsIgnoreCase(name)) {
        if (result == null) {
          result = new ArrayList<>(2);
        }
        result.add(header.mValue);
      }
    }
    return result != null
        ? Collections.unmodifiableList(result)
        : Collections.<String>emptyList();
  }

  public String getValue(int index) {
    return headers.get(index).mValue;
  }

  /**
   * Returns the first match, so after two add calls with the same name the earlier value wins;
   * null means no match.
   */
  public String get(String name) {
    for (Header2 header : headers) {
      if (header.mName.equalsIgnoreCase(name)) {
        return header.mValue;
      }
    }
    return null;
  }

  /**
   * Two instances are equal only when they hold the same pairs in the same order, with names in
   * the same case.
   */
  @Override public boolean equals(Object obj) {
    if (!(obj instanceof Headers)) return false;
    Headers that = (Headers) obj;
    return this.headers.equals(that.headers);
  }

  public static final class HeadersBuilder {
    private final List<Header2> headers = new ArrayList<>();

    public HeadersBuilder() {
    }

    public Headers build() {
      return new Headers(this);
    }

    public HeadersBuilder addLine(String line) {
      // Splits at the first colon, so "a:b:c" gives name "a" and value "b:c". The name is trimmed
      // but the value is not, so "Host: x" stores the value " x".
      int index = line.indexOf(":");
      if (index == -1) {
        throw new IllegalArgumentException("Unexpected header: "+line);
      }
      String name = line.substring(0, index).trim();
      String value = line.substring(index + 1);
      return add(name, value);
    }

    public HeadersBuilder add(String name, String value) {
      checkNameAndValue(name, value);
      headers.add(new Header2(name, value));
      return this;
    }

    /**
     * Names may only hold characters 0x21 to 0x7E, so no space, control or non-ASCII characters;
     * values may also hold space and tab. The name is checked in full before the value is looked
     * at.
     */
    private void checkNameAndValue(String name, String value) {
      if (name == null) throw new NullPointerException("name == null");
      if (name.isEmpty()) throw new IllegalArgumentException("name is empty");
      for (int i = 0, length = name.length(); i < length; i++) {
        char c = name.charAt(i);
        if (c <= '\u0020' || c >= '\u007f') {
          throw new IllegalArgumentException(String.format(
              "Unexpected char %#04x at %d in header name: %s", (int) c, i, name));
        }
      }
      if (value == null) throw new NullPointerException("value == null");
      for (int i = 0, length = value.length(); i < length; i++) {
        char c = value.charAt(i);
        if ((c <= '\u001f' && c != '\t') || c >= '\u007f') {
          throw new IllegalArgumentException(String.format(
              "Unexpected char %#04x at %d in %s value: %s", (int) c, i, name, value));
        }
      }
    }

      /**
       * Matches ignoring case, so removeAll("ACCEPT") also drops "Accept"; removing through the
       * iterator avoids a ConcurrentModificationException.
       */
      public HeadersBuilder removeAll(String name) {
        for (Iterator<Header2> i = headers.iterator(); i.hasNext();) {
            if (i.next().mName.equalsIgnoreCase(name)) {
                i.remove();
            }
        }
        return this;
    }

      /**
       * Validation runs before removal, so a rejected pair leaves the old entries in place; the
       * new pair is appended at the end rather than put in the old position.
       */
      public HeadersBuilder set(String name, String value) {
        checkNameAndValue(name, value);
        removeAll(name);
        headers.add(new Header2(name, value));
        return this;
    }
  }

  private static class Header2 {
    final String mName;
    final String mValue;

    Header2(String name, String value) {
      this.mName = name;
      this.mValue = value;
    }

    @Override public boolean equals(Object other) {
      return other instanceof Header2
          && equalsNullSafe(((Header2) other).mName, mName)
          && equalsNullSafe(((Header2) other).mValue, mValue);
    }

    private boolean equalsNullSafe(String a, String b) {
      return a == null ? b == null : a.equals(b);
    }
  }
}
