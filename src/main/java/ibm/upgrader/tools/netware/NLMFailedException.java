/*
 * Exception carrying the failed NLM; NLM.run passes itself, so handlers can read getRunRC and
 * getAppRC.
 */
package ibm.upgrader.tools.netware;

import ibm.upgrader.tools.CBlewUpException;

public class NLMFailedException extends CBlewUpException
{
   private NLM m_nlm;
   public NLMFailedException(NLM n)
   {
      m_nlm = n;
   };
   public NLM getNLM()
   {
      return m_nlm;
   }
};
