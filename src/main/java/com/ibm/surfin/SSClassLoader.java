package com.ibm.surfin;

import com.ibm.util.Log;
import com.ibm.util.ToolsImplFactory;

import ibm.upgrader.recognizer.Recognizer;
import ibm.upgrader.tools.Tools;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Hashtable;

/**
 * Title:        Surf-In
 * Description:  Surf-In Class loader
 */

public class SSClassLoader extends ClassLoader
{

    // Cache of loaded classes by name
    Hashtable m_localCache;


    /** Constructor
    *
    */
    public SSClassLoader()
    {
        super();
        m_localCache = new Hashtable();
    }


    /** Load the class using the local CACHE
    *
    */
    public Class loadClass(String name, boolean resolve, boolean clearCache) throws ClassNotFoundException
    {
        // Check to clear the cache
        if (clearCache)
        {
            m_localCache.clear();
        }

        // Just call loadClass
        return loadClass(name, resolve);
    }


    /** Load the class using the local CACHE
    *
    */
    public Class loadClass(String name, boolean resolve) throws ClassNotFoundException
    {
        // Variable to hold class
        Class loadedClass = null;

        try
        {
            // Check to make sure that the class doesn't already exist in the cache
            if (m_localCache.containsKey(name))
            {
                // Get the class from the cache
                loadedClass = (Class)m_localCache.get(name);
            }
            else
            {
                // We need to load the classfile
                File file = new File(Tools.getCurrentDir() + name + ".jar");
                if(file.exists())
                {
                    loadedClass = loadJar(file, name);
                }
                else
                {
                    FileInputStream classFile = new FileInputStream(Tools.getCurrentDir() + name.replace('.', File.separatorChar) + ".class");
                    int  classFileSize = classFile.available();
                    byte[] classData = new byte[classFileSize];

                    // Read the classdata from the file
                    classFile.read(classData, 0, classFileSize);
                    classFile.close();

                    // Get the class from the class data
                    loadedClass = defineClass(classData, 0, classFileSize);
                    m_localCache.put(name, loadedClass);

                    // Check if we need to resolve the class
                    if (resolve)
                    {
                        resolveClass(loadedClass);
                    }

                }
            }

            Log.put(getClass().getName() + ".loadClass:  loaded from disk " + name);
        }
        catch(Exception e)
        {
            // Try to find it again using a different method
            try
            {
                loadedClass = findSystemClass(name);

                Log.put(getClass().getName() + ".loadClass:  findSystemClass loaded " + name);
            }
            catch(ClassNotFoundException ex)
            {
                Log.put(getClass().getName() + ".loadClass:  fatally failed to load " + name);
                Log.put(getClass().getName() + ".loadClass:  exception was:  " + ex);

                // Re-throw
                throw ex;
            }
        }

        // Return the loaded class
        return(loadedClass);
    }

    private Class loadJar(File jarFile, String name) throws Exception
    {
        URL url[] = new URL[1];
        url[0] = new URL("file:///" + jarFile.getAbsolutePath());
        URLClassLoader urlcl = new URLClassLoader(url);
        return urlcl.loadClass(name);
    }

  public static void main(String[] args)
  {
	new ToolsImplFactory();
	SSClassLoader ss = new SSClassLoader();
	try
	{
		Class x = ss.loadClass("UpgradeRecognizer", true, true);
		Recognizer reco = (Recognizer)x.newInstance();
		reco.run();		
	}
	catch(Exception e)
	{
		System.out.println("Error " + e.toString());
	}
  }
}
