package com.ibm.uc.mfd;

/**
 * This class represents a sub query of the MFDQuery class. That is a MFDQuery
 * with only one mtm in the mtm list
 *
 */
public class MFDSubQuery extends MFDQuery{

  /**
   * Returns a MFDSubQuery with the given properties.
   * This constructor fills the mtmList property of this class with an array with
   * only one element: the mtm argument of this constructor
   * @param mtm
   * @param language
   * @param OS
   * @see MFDQuery
   * @see getMtm
   * @see setMtmList
   * @see getMtmList
   * @see setLanguage
   * @see getLanguage
   * @see setOS
   * @see getOS
   */
  public MFDSubQuery(String mtm, String language, String OS) {
    // The superclass constructor calls the overridden setMtmList, so the one-element check runs
    // here too. A null mtm is accepted as that element.
    super(new String[]{mtm}, language, OS);
  }

  /**
   * Sets the mtm list of this sub query
   * @param mtmList array with one and only one element. If you pass an array
   * with a different length then one an IllegalArgumentException will be thrown.
   * If you pass null as argument a NullPointerException will be thrown.
   */
  public void setMtmList(String[] mtmList) {
    // A null array fails here with a NullPointerException from length, before the superclass check
    // can run.
    if(mtmList.length != 1){
      throw new IllegalArgumentException("MFDSubQuery can only have one mtm in the list");
    }

    super.setMtmList(mtmList);
  }

  /**
   * Returns the mtm of this sub query.
   * @return
   */
  public String getMtm(){
    // Index 0 always exists, because setMtmList only accepts arrays of length 1.
    return getMtmList()[0];
  }

  /**
   * Returns an array with the sub queries that make up the given argument.<br>
   * The size of the array will be the size of mtm array of the <b>mfdQuery</b> argument.
   * The mtm list count of each element of the array will be 1.<br>
   *  For example: <br>
   * <pre>
   * MFDQuery query = new MFDQuery(new String[]{"mtm1", "mtm2", "mtm3"}, "language", "OS");
   * </pre>
   * will produce:<br>
   * <pre>
   * MFDSubQuery[] subQueries = new MFDSubQuery[]{
   *                   new MFDSubQuery("mtm1", "language", "OS"),
   *                   new MFDSubQuery("mtm2", "language", "OS"),
   *                   new MFDSubQuery("mtm3", "language", "OS")
   *             }
   * </pre>
   *
   * @param mfdQuery cannot be null
   * @return
   */
  public static MFDSubQuery[] divideIntoSubQueries(MFDQuery mfdQuery){
    // A null mfdQuery throws NullPointerException. An empty mtm list gives an empty array. Every
    // sub query shares the same language and OS strings.
    MFDSubQuery[] subQueries = new MFDSubQuery[mfdQuery.getMtmList().length];

    for (int i = 0; i < subQueries.length; i++) {
      subQueries[i] = new MFDSubQuery(mfdQuery.getMtmList()[i], mfdQuery.getLanguage(), mfdQuery.getOS());
    }

    return subQueries;
  }
}
