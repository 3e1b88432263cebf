/*
 * Owns a query's solver variables across a fixed number of variable sets: set 0 holds the offer
 * id, the overall quality and the estimation variables, and each later set is built from its
 * predecessor. Variables are created lazily from tokens of the form _VAR_<index>_<sort>_<set> and
 * registered by index in the per-set int or real map. Expressions must pass through
 * extractAndPrepareVars before printSmtLib2 runs, so every variable they use gets declared.
 */
package pl.wellenix.concrete.smt.common;

import art.smt.formula.ISmtLib2Printable;
import art.smt.formula.Variable;
import art.smt.formula.VariableSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VarManager implements ISmtLib2Printable {

    private int size;
    private List<VariableSet> vSets;
    /**
     * ints.get(k) maps a variable index to its Variable in set k; LinkedHashMap keeps
     * first-registration order.
     */
    private List<Map<Integer, Variable>> ints;
    private List<Map<Integer, Variable>> reals;
    private Variable quality;

    public VarManager(int si) {
        if (si < 1) {
            throw new IllegalArgumentException("VarManager: size < 1");
        }

        size = si;
        vSets = new ArrayList<VariableSet>(size);

        // 1st vSet: offer id
        VariableSet v0 = createFirstVS();
        vSets.add(v0);

        //other vSets for entities
        for (int i = 1; i < size; i++) {
            vSets.add(new VariableSet(vSets.get(i - 1)));
        }

        // placeholders for vars in every vSet
        ints = new ArrayList<Map<Integer, Variable>>(size);
        reals = new ArrayList<Map<Integer, Variable>>(size);
        for (int i = 0; i < size; i++) {
            ints.add(new LinkedHashMap<Integer, Variable>());
            reals.add(new LinkedHashMap<Integer, Variable>());
        }
        
        // overall quality in 1st vSet
        quality = v0.getNew(Variable.Type.REAL, "QUALITY");
        // MinMaxEstimator's rewritten formulas use these estimation variables.
        v0.getNew(Variable.Type.REAL, "EST1");
        v0.getNew(Variable.Type.REAL, "EST2");
        v0.getNew(Variable.Type.REAL, "EST_MIN");
        v0.getNew(Variable.Type.REAL, "EST_MAX");
    }
    
    private Variable.Type extractType(String t){
        if (t.contains(Const.INT)) return Variable.Type.INT;
        if (t.contains(Const.REAL)) return Variable.Type.REAL;
        throw new RuntimeException("Unsupprorted var sort: " + t);
        
    }
    @Override
    public void printSmtLib2(Appendable output) throws IOException {
        for (VariableSet v:vSets)
            v.printSmtLib2(output);
        // MIN_R and MAX_R are defined after the sets and serve as the fallback values in the ite
        // terms QualityRep builds.
        output.append("(define-fun ").append(Const.MIN_R).append(" () Real ").append(Const.MIN_VAL).append(")\n");
        output.append("(define-fun ").append(Const.MAX_R).append(" () Real ").append(Const.MAX_VAL).append(")\n");
        
    }
    
    private VariableSet createFirstVS(){
        VariableSet v0 = new VariableSet(0);
        v0.getNew(Variable.Type.INT, Const.OFFER_ID);
        return v0;
    }
    
    public Variable getVar(String s){
        return getVar(s, -1);
    }

    /**
     * With ofid given, s is used whole as the name in that set; an ofid outside 0..size-1 fails on
     * the list lookup.
     */
    public Variable getVar(String s, int ofid) {
        // The INT check comes first, so a token containing both _I and _R is treated as an
        // integer.
        if (s.contains(Const.INT))
            return prepareVar(s, ofid, Variable.Type.INT, ints);
        if (s.contains(Const.REAL))
            return prepareVar(s, ofid, Variable.Type.REAL, reals);
        
        throw new RuntimeException("Unknown variable sort: " + s);  
    }
    
    private Variable prepareVar(String sub, int ofid, Variable.Type type, List<Map<Integer,Variable>> varInfo){
        // determine entity number if not supplied
        if (ofid < 0) {
            int i = sub.lastIndexOf('_');
            ofid = Integer.parseInt(sub.substring(i + 1));
            sub = sub.substring(0, i);
        }

        Variable var = vSets.get(ofid).getExisting(sub);
        // A name already in the set is returned as is; the maps change only when a name is first
        // created, so duplicates register once.
        if (var == null) {
            var = vSets.get(ofid).getNew(type, sub);
            
            int varInd = extractVarIndex(sub);
            varInfo.get(ofid).put(varInd, var);
        }
        return var;
    }
    
    private int extractVarIndex(String s){
        // The index is the digits between _VAR_ and the next underscore, so the name needs an
        // underscore after them or substring throws.
        int b = s.indexOf(Const.VAR)+Const.VAR.length();
        int e = s.indexOf('_', b);
        String nr = s.substring(b, e);
        
        return Integer.parseInt(nr);
    }

    private int extractVSIndex(String s) {
        int i = s.lastIndexOf('_');
        return Integer.parseInt(s.substring(i + 1));
    }

    public int getSize() {
        return size;
    }

    

    public List<VariableSet> getvSets() {
        return vSets;
    }

    public List<Map<Integer, Variable>> getInts() {
        return ints;
    }

    public List<Map<Integer, Variable>> getReals() {
        return reals;
    }

    public Map<Integer, Variable> getInts(int i) {
        return ints.get(i);
    }

    public Map<Integer, Variable> getReals(int i) {
        return reals.get(i);
    }
   
    public VariableSet getvSet(int i){
        return vSets.get(i);
    }

    public Variable getQuality() {
        return quality;
    }
    
    
    
    /**
     * Registers every _VAR_ token in expr. A token ends at a space, a closing parenthesis or the
     * end of the string. Recursion depth grows with the number of tokens.
     */
    public void extractAndPrepareVars(String expr){
        // Example: (> _VAR_1_R_0 3) registers _VAR_1_R_0 in set 0, then recurses on " 3)".
        if (expr.contains(Const.VAR)){
            int b = expr.indexOf(Const.VAR);
            int e = b;
            while (e < expr.length() && expr.charAt(e) != ' ' && expr.charAt(e) != ')') e++;
            String sub = expr.substring(b,e);
            getVar(sub);
            
            // continue search
            extractAndPrepareVars(expr.substring(e));
        }
        
    }

}
