package org.jaldavex.fluency.engine.core;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

/** A factory that provides methods for instantiating types. */
public class ClassInstantiationFactory {
    /**
     * @param className the name of the class
     * @param args the array of arguments to pass into the constructor
     * @return an instance of type {@code className}
     * @throws ClassNotFoundException if the class does not exist or cannot be instantiated
     */
    public static Object getInstance(String className, Object[] args) throws ClassNotFoundException {
        // Stays null until the class resolves, so the catch block can tell a missing class apart
        // from a missing or failing constructor.
        Class<?> c = null;
        try {
            c = Class.forName(className);
            Class<?>[] params = null;
            if (args != null) {
                ArrayList<Class> prms = new ArrayList<Class>();
                for (int i = 0; i < args.length; i++) {
                    // Uses each argument's runtime class, so the match is exact: a constructor
                    // that declares an interface or a supertype is not found, and a null element
                    // throws NullPointerException, which is reported as ClassNotFoundException.
                    prms.add(args[i].getClass());
                }
                params = new Class[prms.size()];
                for (int i = 0; i < prms.size(); i++) {
                    params[i] = prms.get(i);
                }
            }
            // A null params array asks for the public no-argument constructor; only public
            // constructors can be found this way.
            Constructor<?> con = c.getConstructor(params);
            // A null args array is passed as no arguments, which matches the no-argument
            // constructor chosen above.
            return con.newInstance(args);
        } catch (Exception e) {
            // Every failure is logged to standard output with the public constructors listed, then
            // rethrown as ClassNotFoundException, so callers cannot tell lookup errors from
            // exceptions thrown inside the constructor.
            System.out.println("Error (" + className + "): " + e);
            System.out.println("Begin Available Constructors: ");
            // the class itself may not have been found
            if (c != null) {
                Constructor<?>[] constructors = c.getConstructors();
                for (Constructor<?> cons : constructors) {
                    System.out.println(cons.toGenericString());
                }
            }
            System.out.println("End Available Constructors");
            e.printStackTrace();
            throw new ClassNotFoundException(e.getMessage());
        }
    }

    /**
     * @param className the name of the class
     * @param args the array of arguments to pass into the constructor
     * @param argClasses the array of classes used to look up the constructor
     * @return an instance of type {@code className} created with the argument classes
     * @throws ClassNotFoundException if the class does not exist or cannot be instantiated
     */
    public static Object getInstance(String className, Object[] args, Class[] argClasses) throws ClassNotFoundException {
        Class<?> c = null;
        try {
            c = Class.forName(className);
            // The constructor is looked up by argClasses rather than by the arguments' runtime
            // types, so declared supertypes and interfaces can match. argClasses is ignored when
            // args is null.
            Class<?>[] params = null;
            if (args != null) {
                ArrayList<Class> prms = new ArrayList<Class>();
                // argClasses must be non-null whenever args is non-null, and it should have the
                // same length as args for newInstance to succeed.
                for (int i = 0; i < argClasses.length; i++) {
                    prms.add(argClasses[i]);
                }
                params = new Class[prms.size()];
                for (int i = 0; i < prms.size(); i++) {
                    params[i] = prms.get(i);
                }
            }
            Constructor<?> con = c.getConstructor(params);
            return con.newInstance(args);
        } catch (Exception e) {
            System.out.println("Error (" + className + "): " + e);
            System.out.println("Begin Available Constructors: ");
            // the class itself may not have been found
            if (c != null) {
                Constructor<?>[] constructors = c.getConstructors();
                for (Constructor<?> cons : constructors) {
                    System.out.println(cons.toGenericString());
                }
            }
            System.out.println("End Available Constructors");
            e.printStackTrace();
            throw new ClassNotFoundException(e.getMessage());
        }
    }

    /**
     * @param className the name of the class
     * @param loader the loader to use to retrieve the class definition
     * @return an instance of type {@code className} retrieved by {@code loader}
     * @throws ClassNotFoundException if the class does not exist or cannot be instantiated
     */
    public static Object getInstanceWithLoader(String className, ClassLoader loader) throws ClassNotFoundException {
        Class c = null;
        try {
            c = loader.loadClass(className);
            Class[] params = null;
            // A null parameter array selects the public no-argument constructor.
            Constructor con = c.getConstructor(params);
            return con.newInstance();
        } catch (ClassNotFoundException e) {
            System.out.println("Error (" + className + "): " + e);
            e.printStackTrace();
            // A missing class is rethrown unchanged; c is still null here, so the constructor
            // listing below would fail.
            throw e;
        } catch (Exception e) {
            System.out.println("Error (" + className + "): " + e);
            System.out.println("Begin Available Constructors: ");
            // Only reached after loadClass succeeded, so c is non-null here.
            Constructor[] constructors = c.getConstructors();
            for (Constructor cons : constructors) {
                System.out.println(cons.toGenericString());
            }
            System.out.println("End Available Constructors");
            e.printStackTrace();
            throw new ClassNotFoundException(e.getMessage());
        }
    }
    
    /**
     * @param className the name of the class
     * @return an instance of type {@code className}
     * @throws ClassNotFoundException if the class does not exist or cannot be instantiated
     */
    public static Object getInstance(String className) throws ClassNotFoundException {
        // A null args array means the public no-argument constructor is used.
        return getInstance(className, null);
    }
    
    /**
     * @param aClass the class
     * @return an instance of type {@code aClass}
     * @throws ClassNotFoundException if the class does not exist or cannot be instantiated
     */
    public static Object getInstance(Class aClass) throws ClassNotFoundException {
        // The class is resolved again by name through Class.forName, so a class reachable only
        // through another loader may not be found.
        return getInstance(aClass.getName(), null);
    }

    /**
     * @param aClass the class
     * @param args the array of arguments to pass into the constructor
     * @return an instance of type {@code aClass}
     * @throws ClassNotFoundException if the class does not exist or cannot be instantiated
     */
    public static Object getInstance(Class aClass, Object[] args) throws ClassNotFoundException {
        return getInstance(aClass.getName(), args);
    }
}
