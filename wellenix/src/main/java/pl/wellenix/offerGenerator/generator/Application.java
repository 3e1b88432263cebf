/*
 * Writes benchmark offer files. Each preset names a set of services, an offer count per service
 * and the share of low-range draws, then builds a CustomGenerationEngine over 0..100 for both
 * integer and real values. It generates offers for all services through
 * Util.generateOffersForServices and saves them with Util.save. main runs only the third preset.
 */
package pl.wellenix.offerGenerator.generator;

import java.util.List;
import java.util.Random;

import pl.wellenix.offerGenerator.generationEngine.AbstractGenerationEngine;
import pl.wellenix.offerGenerator.generationEngine.CustomGenerationEngine;

public class Application {
    
    public static void generateServices() {

        // This preset always writes to offers.dat, so each run replaces the previous file.
        int offerNumber = 1000;
        String[] serviceNames = {"service1","service2","service3","service4","service5", "service6"};  
        
        // The fixed seed makes repeated runs produce the same file. The same Random goes to the
        // engine and to the generator, so both draw from one shared sequence.
        Random random = new Random(1);
        
        int minInt = 0;
        int maxInt = 100;
        double minDouble = 0;
        double maxDouble = 100;
        double percent = 0.1;
        String fileName= "offers.dat";
        
        AbstractGenerationEngine generationEngine = new CustomGenerationEngine(minInt, maxInt, minDouble, maxDouble, random, percent);
        
        
        List<ServiceOffers> serviceOfferList = Util.generateOffersForServices(offerNumber, serviceNames, generationEngine, random);    
             
        Util.save(serviceOfferList, fileName);
    }
    
    public static void generateServices2() {

        int offerNumber = 1024;
        String[] serviceNames = {"service1","service2","service3","service4","service5", "service6", "service7", "service8", "service9", "service10", "service11", "service12", "service13", "service14", "service15"};  
        
        double percent = 0.9;
        
        int minInt = 0;
        int maxInt = 100;
        double minDouble = 0;
        double maxDouble = 100;
        
        // For 15 services, 1024 offers and percent 0.9 the name is "offers-15-1024-0.9.dat", so
        // each preset's parameters can be read back from its file name.
        String fileName= "offers-"+serviceNames.length+"-"+offerNumber+ "-"+percent+".dat";
        
        Random random = new Random(1);
               
        AbstractGenerationEngine generationEngine = new CustomGenerationEngine(minInt, maxInt, minDouble, maxDouble, random, percent);
        
        List<ServiceOffers> serviceOfferList = Util.generateOffersForServices(offerNumber, serviceNames, generationEngine, random);    
             
        Util.save(serviceOfferList, fileName);
    }
    
    
       
    public static void generateServices3() {

        int offerNumber = 512;
        String[] serviceNames = {"service1","service2","service3","service4","service5", "service6", "service7", "service8", "service9", "service10", "service11", "service12", "service13", "service14", "service15", "service16", "service17", "service18", "service19", "service20"};  
        
        // Here 40% of draws come from the lower third of each range, and the file is
        // "offers-20-512-0.4.dat".
        double percent = 0.4;
        
        int minInt = 0;
        int maxInt = 100;
        double minDouble = 0;
        double maxDouble = 100;
        
        String fileName= "offers-"+serviceNames.length+"-"+offerNumber+ "-"+percent+".dat";
        
        
        Random random = new Random(1);
        AbstractGenerationEngine generationEngine = new CustomGenerationEngine(minInt, maxInt, minDouble, maxDouble,  random, percent);
        
        List<ServiceOffers> serviceOfferList = Util.generateOffersForServices(offerNumber, serviceNames, generationEngine, random);    
             
        Util.save(serviceOfferList, fileName);
    }

    public static void main(String[] args) {
       generateServices3();
    }
    
}
