package com.brilevel.cashregister.journal;

import com.zirius.core.util.NotNull;
import com.brilevel.logger.saftcodes.BasicType;
import com.brilevel.logger.saftcodes.SaftCode;

/**
 * JournalCodes contains Event- and TransactionCodes which are used in the log (journal).
 * This enum is a part of SAF-T standard.
 */
public enum JournalCodes implements SaftCode {
    CT_NEW(60000, "NY BONG"),
    CTLINE_NEW(60001, "LEGG TIL VARE"),
    Other(11999, "Other", "Annet");
	
	private final int id;
	private final String name;
	private final String translatedName;

    /**
     * Matches the code against each id in decimal form, e.g. "60001" gives CTLINE_NEW. Returns
     * null when nothing matches; a null code throws NullPointerException.
     */
    public static JournalCodes find(String code) {
        for (JournalCodes object : JournalCodes.values()) {
            if (code.equals(Integer.toString(object.getId()))) {
                return object;
            }
        }
        return null;
    }

    /**
     * The name is reused as target table, name and translated name, so CT_NEW has table "NY BONG".
     * Other gets table "Other" and name "Annet".
     */
    JournalCodes(int id, String name) {
		this(id,name,name);
	}
	
	JournalCodes(int id, String table, String name) {
		this(id,table,name,name);
	}
	
	/**
	 * Code with id and name. Translatable.
	 * @param id
	 * @param name
	 * @param translatedName
	 */
	JournalCodes(int id, String table, String name, String translatedName) {
		this.id = id;
		this.targetTable = NotNull.notEmpty(table, "hode");
		this.name = name;
		this.translatedName = translatedName;
	}

    /**
     * Field initializers run before the constructor body, so the value assigned in the constructor
     * always replaces this one.
     */
    private String targetTable = "hode";
	
	@Override
	public int getId(){
		return id;
	}

	public String getName(){
		return name;
	}
	
	public String getTranslatedName(){
		return translatedName;
	}

	public BasicType getParent() {
		return BasicType.transactionCodes;
	}
	
	public static JournalCodes getById(int id){
		for(JournalCodes t : JournalCodes.values()){
			if(t.getId() == id){
				return t;
			}
		}
 		return null;
	}
	
	public static void main(String[] args) {
		int id1 = JournalCodes.CTLINE_NEW.getId();
		System.out.println("id1 : "+id1);
	}
	
	/**
	 * Returns the name of the SaftCode.
	 * @return 
	 */
	@Override
	public String toString(){
		return name;
	}

    @Override
    public String getTargetTable() {
        return targetTable;
    }
}
