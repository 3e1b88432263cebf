/*
 * Exposes a concrete query as qualities, aggregates and condition strings; SimpleSmtPopGenAssert
 * reads only the conditions.
 */
package pl.wellenix.hybrid.smt;

import java.util.Collection;

import pl.wellenix.concrete.smt.common.queryRepresentation.AggregateRep;
import pl.wellenix.concrete.smt.common.queryRepresentation.QualityRep;

public interface IConcreteQueryWrapper {

    public Collection<QualityRep> getQualities();

    public Collection<AggregateRep> getAggreagates();

    public Collection<String> getConditions();
}
