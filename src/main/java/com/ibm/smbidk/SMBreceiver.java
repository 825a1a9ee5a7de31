package com.ibm.smbidk;

import java.io.Serializable;

/** 
 * Class to send information and Exceptions back to the invoker
 */
public class SMBreceiver  implements Serializable
{
   Object m_object;
   Exception m_exception;

   /**
    * Holds a result. The exception stays null, so a caller can test getException() to tell the two
    * cases apart.
    */
   public SMBreceiver(Object info)
   { m_object = info;
     m_exception = null;
   }

   /**
    * Holds a failure. The information stays null.
    */
   public SMBreceiver(Exception exc)
   { m_object = null;
     m_exception = exc;
   }

   public Object getInformation()
   { return m_object;
   }

   public Exception getException()
   { return m_exception;
   }
}
