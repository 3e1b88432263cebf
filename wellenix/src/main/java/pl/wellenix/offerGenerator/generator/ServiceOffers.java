/*
 * Holds the offers of one service together with the generation engine used to create them.
 * generate appends offerNumber new offers numbered from zero, each tagged with this service's id
 * and filled by the shared engine, and getOffer looks one up by id. equals and hashCode cover the
 * offer list, name, id and engine.
 */
package pl.wellenix.offerGenerator.generator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import pl.wellenix.offerGenerator.generationEngine.AbstractGenerationEngine;

public class ServiceOffers implements Serializable{
    
    private List<Offer> offers = new ArrayList<Offer>();
    private String serviceName;
    private int serviceId;
    private AbstractGenerationEngine generationEngine;

    /**
     * serviceId stays at 0 with this constructor; the id-only constructor below leaves serviceName
     * null instead.
     */
    public ServiceOffers(String serviceName, AbstractGenerationEngine generationEngine) {
        this.serviceName = serviceName;
        this.generationEngine = generationEngine;
    }
    
    public ServiceOffers(int serviceId, AbstractGenerationEngine generationEngine) {
        this.serviceId = serviceId;
        this.generationEngine = generationEngine;
    }

    public ServiceOffers(String serviceName, int serviceId, AbstractGenerationEngine generationEngine) {
        this.serviceName = serviceName;
        this.serviceId = serviceId;
        this.generationEngine = generationEngine;
    }
    
    
    
    public void generate(Random random, int offerNumber){
        // Ids restart at 0 on every call, so calling generate twice on the same object appends a
        // second run with repeated ids.
        for (int i = 0; i< offerNumber; i++){
            // All offers here share one engine, so a stateful engine such as the deterministic one
            // continues its sequence from one offer to the next.
            Offer offer = new Offer(i, serviceId, generationEngine);
            offer.generate(random);
            offers.add(offer);
        }
    }
    
    /**
     * A linear scan that returns the first offer with that id, or null when none matches.
     */
    public Offer getOffer(int id){
        for (int i = 0; i< offers.size(); i++){
            if (offers.get(i).getId() == id){
                return offers.get(i); 
            }
        }
        return null;
    }

    /**
     * Returns the live list, which FilterByIntValue shortens through its iterator.
     */
    public List<Offer> getOffers() {
        return offers;
    }

    public String getServiceName() {
        return serviceName;
    }

    public int getServiceId() {
        return serviceId;
    }

    
    
    @Override
    public String toString() {
        return "ServiceOffers{" + "serviceName=" + serviceName + ", serviceId=" + serviceId + ", generationEngine=" + generationEngine + "\noffers=" + offers + '}';
    }

    @Override
    public int hashCode() {
        int hash = 5;
        hash = 59 * hash + Objects.hashCode(this.offers);
        hash = 59 * hash + Objects.hashCode(this.serviceName);
        hash = 59 * hash + this.serviceId;
        hash = 59 * hash + Objects.hashCode(this.generationEngine);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ServiceOffers other = (ServiceOffers) obj;
        // List equality compares the offers in order, using Offer.equals.
        if (!Objects.equals(this.offers, other.offers)) {
            return false;
        }
        if (!Objects.equals(this.serviceName, other.serviceName)) {
            return false;
        }
        if (this.serviceId != other.serviceId) {
            return false;
        }
        if (!Objects.equals(this.generationEngine, other.generationEngine)) {
            return false;
        }
        return true;
    }


    
    
    
}
