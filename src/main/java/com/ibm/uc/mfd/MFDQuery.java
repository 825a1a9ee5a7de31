package com.ibm.uc.mfd;

import java.io.Serializable;

/**
 *
 * This class represents a MFD query. That is a query to obtain information about certain mtms and languages
 * A query contains a group of mtms that have updates in the language and os
 * mentioned and any query that involves requesting information of mtms belonging
 * to the set represented by this query will return the updates belonging to the
 * intersection between this representation and the query.
 *
 */
public class MFDQuery implements Serializable{

  /**
   * These defaults are always replaced by the constructor. The setters keep every field non-null.
   */
  private String[] mtmList = new String[0];
  private String language = "";
  private String OS = "";

  /**
   * Creates an MFDQuery instance with the given properties.
   * @param mtmList an array of mtms. If this array contains mtms that are present in the
   * MFDObject then any query requesting information about those mtms' updates
   * will get information only about updates that belong to th given language and OS.
   * In case of a query requesting information about mtms not present in the MFDObject
   * it will get default used to fill the forms in the updateConnector window.
   *
   * @param language if the language is present in the pair os/language then this set will
   * consider only updates that are written in that language. Otherwise a language
   * that is present will be used instead.
   *
   * @param OS this parameter works the same way as the language parameter.
   *
   * You can set and get this properties later.
   * @see setMtmList
   * @see getMtmList
   * @see setLanguage
   * @see getLanguage
   * @see setOS
   * @see getOS
   */
  public MFDQuery(String[] mtmList, String language, String OS){

    // setMtmList can be overridden, so a subclass override such as MFDSubQuery's one-element check
    // already applies here.
    setMtmList(mtmList);
    setLanguage(language);
    setOS(OS);
  }

  /**
   * Returns the language of this set.
   * @return
   */
  public String getLanguage() {
    return language;
  }

  /**
   * Returns the mtm list of this set
   * @return
   */
  public String[] getMtmList() {
    // Returns the stored array itself, not a copy.
    return mtmList;
  }

  /**
   * Returns the OS of this set
   * @return
   */
  public String getOS() {
    return OS;
  }

  /**
   * Sets the language for this set.
   * @param language cannot be null
   */
  public void setLanguage(String language) {
    // Only null is rejected. An empty string or "ANY" is accepted as given.
    if(language == null){
      throw new NullPointerException("Argument cannot be null");
    }
    this.language = language;
  }

  /**
   * Sets the mtm list for this set.
   * @param mtmList array of mtms. If you pass null as argument a NullPointerException
   * will be thrown
   */
  public void setMtmList(String[] mtmList) {
    if(mtmList == null){
      throw new NullPointerException("Argument cannot be null");
    }
    // An empty array is accepted. The array is kept by reference, so later changes made by the
    // caller show up in this query.
    this.mtmList = mtmList;
  }

  /**
   * Sets the OS for this set.
   * @param os cannot be null
   */
  public void setOS(String os) {
    if(os == null){
      throw new NullPointerException("Argument cannot be null");
    }
    OS = os;
  }
}
