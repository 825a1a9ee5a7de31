package com.ibm.uc.administrator;

import com.ibm.uc.log.UCLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Method invocation based on java reflection. Finds the first matching
 * java method for arguments.
 *
 * The class implements only tha bare minimum and is not a generic 
 * implementation. It supports local method calling for administrators.
 */
public final class Reflection {
	private static Logger logger  = UCLog.logger;


	
	private static Method findMethod(final Object obj, final String methodName, Object[] parameters) throws NoSuchMethodException {
	    Method methodToFind = null;
	    if (parameters == null) {
	        parameters = new Object[0];
	    }
	    Method[] classMethods = obj.getClass().getMethods();
	    List methodList = new ArrayList();
	    for (int index=0; index<classMethods.length; index++) {
	        methodList.add(classMethods[index]);
	    }
	    for (Iterator iter = methodList.iterator(); iter.hasNext();) {
		    methodToFind = (Method) iter.next();
	        if (!methodToFind.getName().equals(methodName)) {
	            logger.log(Level.FINEST, "Removing method wrong name: "+methodToFind);
	            iter.remove();
	        }
		}
	    for (Iterator iter = methodList.iterator(); iter.hasNext();) {
		    methodToFind = (Method) iter.next();
	        Class[] argumentTypes = methodToFind.getParameterTypes();
	        if (parameters.length != argumentTypes.length) {
	            logger.log(Level.FINEST, "Removing method wrong argument count: "+methodToFind);
	            iter.remove();
	        }
		}
	    methodToFind = null;
	    for (Iterator iter = methodList.iterator(); iter.hasNext();) {
		    methodToFind = (Method) iter.next();
	        Class[] argumentTypes = methodToFind.getParameterTypes();
	        boolean argumentListMatch = true; 
	        for (int index=0;index<argumentTypes.length;index++) {
		        argumentListMatch = argumentListMatch & (parameters[index] == null ? !argumentTypes[index].isPrimitive() : argumentTypes[index].isAssignableFrom(parameters[index].getClass()));
	            if (!argumentListMatch) {
	                break;
	            }
	        }
	        if (argumentListMatch) {
	            break;
	        } else {
		        methodToFind = null;
	        }
		}
	    if (methodToFind == null){
	        logger.log(Level.FINER, "No method found: "+methodName);
	        throw new NoSuchMethodException(methodName);
	    } else {
	        logger.log(Level.FINER, "Method found: "+methodToFind);
	        return methodToFind;	        
	    }
	}


	private static Method findExactMethod(final Object obj, final String methodName, Object[] parameters) throws NoSuchMethodException {
	    if (parameters == null) {
	        parameters = new Object[0];
	    }
	    Class[] parameterTypes = new Class[parameters.length];
	    for (int i=0;i<parameters.length;i++) {
	        if (parameters[i] == null) {
	            throw new NoSuchMethodException(methodName);
	        }
	        parameterTypes[i] = parameters[i].getClass();
	    }
		Method method = obj.getClass().getMethod(methodName, parameterTypes);
		return method;
	}


    /**
	 * Invoke a method of an object. If a public method with parameter types corresponding to the
	 * exact types of the provided arguments is found it will be invoked. Otherwise the first
	 * public method with the same name and number of parameters, whose parameter types are
	 * assignable from the argument types, will be invoked. If no match was found a no such method
	 * exception is thrown. The invoked method result (which might be null) will be returned.
	 * <p>
	 * No automatic conversion of arguments to parameter types is supported.
	 * 
	 * @param obj the java object which method to be invoked
	 * @param methodName the name of the method defined in the object obj
	 * @param arguments method arguments 
	 * @return result (which might be null) derived from invoked method 
	 * @throws NoSuchMethodException in the case no method could be found from arguments
	 * @throws IllegalAccessException no access to the object
	 * @throws InvocationTargetException invocation failed
	 */
    public static Object invokeMethod(final Object obj, final String methodName, final Object[] arguments) throws NoSuchMethodException, IllegalAccessException, java.lang.reflect.InvocationTargetException {
	    Method methodToInvoke = null;
	    try {
        	methodToInvoke = findExactMethod(obj, methodName, arguments);
        } catch (NoSuchMethodException exc) {
	        methodToInvoke = null;
	    }
        if (methodToInvoke == null) {
	        try {
	        	methodToInvoke = findMethod(obj, methodName, arguments);
	        } catch (NoSuchMethodException exc) {
		        methodToInvoke = null;
		    }
        }
	    if (methodToInvoke == null){
	        throw new NoSuchMethodException(methodName);
        } 
        return methodToInvoke.invoke(obj, arguments);
	}
}
