/*
 * Generates offers for a list of services through a generation engine, writes such lists to a file
 * with Java serialization and reads them back, and scales a value into a range.
 * generateOffersForServices builds one ServiceOffers per name and resets the public static bounds
 * before it starts, so after the call they belong to that call alone. save and read form a pair:
 * read expects the list object that save wrote.
 */
package pl.wellenix.offerGenerator.generator;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import pl.wellenix.offerGenerator.generationEngine.AbstractGenerationEngine;

public class Util {
    
    /**
     * Public, mutable and static, so one value is shared by all callers; each
     * generateOffersForServices call starts it over.
     */
    public static int minInt;
    public static int maxInt;
    
    
    public static double minDouble;
    public static double maxDouble;
    
    
    /**
     * Holds only static members, so it is not meant to be created.
     */
    private Util (){}
    
    /**
     * Builds the offers of one service; the tests pass a null random together with a deterministic
     * engine.
     */
    private static ServiceOffers generateOffersForService(int offerNumber, String serviceName, int serviceId, AbstractGenerationEngine generationEngine, Random random){
        
        ServiceOffers serviceOffer = new ServiceOffers(serviceName, serviceId, generationEngine);
        serviceOffer.generate(random, offerNumber);
        return serviceOffer;
        
    }
    
    public static List<ServiceOffers> generateOffersForServices(int offerNumber, String[] serviceNames, AbstractGenerationEngine generationEngine, Random random)
    {
        List<ServiceOffers> serviceOffersList = new ArrayList<ServiceOffers>();

        // reset the value range tracked by Offer.generate, once for all the services
        minInt = Integer.MAX_VALUE;
        maxInt = Integer.MIN_VALUE;
        minDouble = Double.MAX_VALUE;
        maxDouble = -Double.MAX_VALUE;

        // The service id is the index into serviceNames, so ids run from 0 in order, and every
        // service gets the same engine and random.
        for (int i = 0; i < serviceNames.length; i++)
        {
            ServiceOffers serviceOffers = generateOffersForService(offerNumber, serviceNames[i], i, generationEngine, random);
            serviceOffersList.add(serviceOffers);
        }
        
        return serviceOffersList;
    }
    
    public static void save(List<ServiceOffers> serviceOffers,String file)
    {
        // Writes the whole list as one object; try-with-resources closes both streams, and a
        // failure is printed and rethrown unchecked.
        try (FileOutputStream fout = new FileOutputStream(file); ObjectOutputStream out = new ObjectOutputStream(fout))
        {
            out.writeObject(serviceOffers);
        }
        catch (FileNotFoundException fnfe)
        {
            System.out.println("blad podczas zapisu ofert do pliku");
            throw new UncheckedIOException(fnfe);
        }
        catch (IOException ioe)
        {
            System.out.println("blad podczas zapisu ofert do pliku");
            throw new UncheckedIOException(ioe);
        }
   
    }
    
    public static List<ServiceOffers> read(String file)
    {
        List<ServiceOffers> result = null;
        try (FileInputStream fin = new FileInputStream(file); ObjectInputStream in = new ObjectInputStream(fin))
        {
            // Only the List type is checked by this cast; the element types are not checked until
            // the elements are used.
            result = (List<ServiceOffers>) in.readObject();              
        }
        catch (FileNotFoundException fnfe)
        {
            System.out.println("blad FileNotFoundException");
            throw new UncheckedIOException(fnfe);
        }
        catch (IOException ioe)
        {
            System.out.println("blad IOException");
            throw new UncheckedIOException(ioe);
        }
        catch (ClassNotFoundException cnfe)
        {
            System.out.println("blad ClassNotFoundException");
            throw new IllegalStateException(cnfe);
        }
        return result;
    }
    
    public static double scale(double min, double max, double value){
        // Equal bounds would divide by zero, so they fail early; min 10, max 30, value 25 gives 15
        // / 20 = 0.75, and a value outside the bounds lands outside 0..1.
        if (max == min){
            throw new RuntimeException("max musi byc rozne od min");
        }

        return ( value - min ) / (max - min);
    }

}
