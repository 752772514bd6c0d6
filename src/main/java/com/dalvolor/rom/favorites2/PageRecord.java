/*
 * Holds one record of eighteen string and numeric fields and turns them into display labels,
 * lookup keys and a one-line text form. The dotted code field drives much of it: buildKey,
 * getIndex, the code-part getters and the key builders split it on '.' and reuse its first and
 * second parts. sign, kind, category, stage and typeCode pick among RemoteStrings constants.
 * serialize writes every field joined by "#@#" and parse reads them back by the same positions, so
 * the two must change together. The alias getters near the end only forward to the methods above.
 */
package com.dalvolor.rom.favorites2;

import android.content.Context;
import app.trackdialog.RemoteStrings;
import com.dalvolor.rom.core.common.utils.Utils;
import com.dalvolor.rom.app.ui.search.CodeLookup;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;

/**
 * Instances change only through setCategory; every other field is set once by the constructor.
 */
public class PageRecord {
    /**
     * Expected as two parts joined by '.'; the methods below split on every dot and use only parts
     * 0 and 1.
     */
    private String code;
    private String title;
    private int index;
    /**
     * -1 marks the record as selected; getSignStatus prints any other value, showing 0 as
     * configLowerY.
     */
    private int sign;
    /**
     * Filled from the constructor's billId argument.
     */
    private int amount;
    private int count;
    /**
     * Filled from the constructor's amount argument.
     */
    private int category;
    /**
     * 1 and 2 add configV or configW to the labels; 0 adds nothing.
     */
    private int kind;
    private int stage;
    private long timestamp;
    /**
     * May hold '#'-separated parts, which getNotePart reads.
     */
    private String note;
    private String altText;
    private String trailer;
    private String tail;
    private String ref;
    /**
     * Turned into text by typeTextOf and getTypeSmall.
     */
    private int typeCode;
    private float weight;
    private int copies;

    /**
     * The parameter names do not match the fields they fill: state goes to sign, num to count,
     * amount to category, billId to amount, price to weight, unitType to stage and classCode to
     * typeCode. parse relies on this exact argument order.
     */
    public PageRecord(String address, String name, String priceCode, String actualCode, String locationCode, int pageNumber, String shelfName, String duration, int kindOrType, int amount, int state, int num, float price, int qty, int unitType, int classCode, int billId, long startDate) {
        this.code = address;
        this.title = name;
        this.note = priceCode;
        this.ref = actualCode;
        this.altText = locationCode;
        this.index = pageNumber;
        this.tail = shelfName;
        this.trailer = duration;
        this.kind = kindOrType;
        this.category = amount;
        this.sign = state;
        this.count = num;
        this.weight = price;
        this.copies = qty;
        this.stage = unitType;
        this.typeCode = classCode;
        this.amount =billId;
        this.timestamp = startDate;
    }


    /**
     * A null code gives "" here, while the other plain getters return the stored value as it is.
     */
    public String getAddress() {
        String address = code;
        if(address != null){
            return address;
        }
        return "";
    }

    public String getName() {
        return title;
    }
    public String getNameCased(){
        // title must be non-null; a title that is empty after trimming is replaced by
        // RemoteStrings.configS.
        if(title.trim().isEmpty()){
            return RemoteStrings.configS;
        }else{
            return title;
        }
    }

    /**
     * For code "AB.CD" the parts become "ab" and "cd", and the result is configT followed by "cd"
     * and then "ab", second part first. A null code, or one without a dot, throws inside the try
     * and leaves the empty string.
     */
    public String buildKey() {
        String address = "";
        try {
            String[] addF  = code.split("\\.");
            String addS = addF[0].toLowerCase();
            String addS1 = addF[1].toLowerCase().replace("","").replace("","").replace("","");
            address = RemoteStrings.configT+addS1+""+addS;

        } catch (Exception e) {

        }
        return address;
    }

    /**
     * With no dot the whole code is returned, lowercased and trimmed; only a null code reaches the
     * catch and yields "".
     */
    public String getFirstCodePart(){
        try {
            return code.split("\\.")[0].toLowerCase().trim();
        }catch (Exception e){
            return "";
        }
    }

    /**
     * Returns "" when the code has no dot, since index 1 of the split array does not exist.
     */
    public String getSecondCodePart(){
        try {
            return code.split("\\.")[1].toLowerCase().trim();
        }catch (Exception e){
            return "";
        }
    }

    /**
     * Parses the second dot-separated part as an int: "ab.7" gives 7, while "ab" or "ab.x" gives
     * 1. This differs from getPageNumber, which returns the stored index field.
     */
    public int getIndex() {
        if(code.contains(".")){
            try {
                return Integer.parseInt(code.split("\\.")[1].replace("","").replace("","").replace("",""));
            }catch (Exception e){
                return 1;
            }
        }else {
            return 1;
        }
    }

    public int getPageNumber() {
        return index;
    }

    /**
     * Selected records (sign -1) use configLowerX or configLowerW, and other records use
     * configLowerV or configLowerU. The first of each pair is taken when Utils.containsAnyTerm
     * matches the name, and the parsed getIndex follows. For example, code "ab.3" with sign 0 and
     * no term match gives configLowerU + "3".
     */
    public String getIndexLabel() {
        if(isSelected()){
            return (Utils.containsAnyTerm(getName())?RemoteStrings.configLowerX:RemoteStrings.configLowerW)+getIndex();
        }
        return (Utils.containsAnyTerm(getName())?RemoteStrings.configLowerV:RemoteStrings.configLowerU)+getIndex();
    }

    public int getAmount() {
        return amount;
    }

    public String getAmountText(){
        // 0 shows configLowerY; 5 shows "5 " followed by configLowerZ.
        String value = amount==0?RemoteStrings.configLowerY:amount+" "+ RemoteStrings.configLowerZ;
        return value;
    }

    public int getSign() {
        return sign;
    }

    public String getSignStatus(){
        // Only 0 is replaced; a selected record prints "-1".
        String value = sign==0? RemoteStrings.configLowerY:sign+"";
        return value;
    }

    public int getCount() {
        return count;
    }

    public String getCountText(){
        String value = count==0? RemoteStrings.configLowerY:count+"";
        return value;
    }

    /**
     * getPosition, getPositionFooter and getPositionLabel all branch on the same sign == -1 test
     * as isSelected.
     */
    public String getPosition() {
        String value= sign==-1? RemoteStrings.configF:RemoteStrings.configG;
        return value;
    }

    public String getPositionFooter() {
        String value= sign==-1?RemoteStrings.configH:RemoteStrings.configI;
        return value;
    }

    public String getPositionLabel() {
        String value= sign==-1?RemoteStrings.configJ:RemoteStrings.configK;
        return value;
    }

    public boolean isSelected() {
        if(sign==-1){
            return true;
        }else{
            return false;
        }
    }

    /**
     * A selected record gets the name, a space, the count and a space when count > 0, then the
     * kind label for kind 1 or 2. For name N, count 2 and kind 1 this gives "N 2 " + configV. Any
     * other record gets getPoint's suffix after the name.
     */
    public String getPageLabelName() {
        StringBuilder sb = new StringBuilder();
        sb.append(getNameCased());
        if(sign==-1){
            sb.append(" ");
            if(count>0){
                sb.append(count).append(" ");
            }
            switch (kind){
                case 0:
                    break;
                case 1:
                    sb.append(RemoteStrings.configV);
                    break;
                case 2:
                    sb.append(RemoteStrings.configW);
                    break;
            }


        }else {
            sb.append(getPoint());
        }

        return sb.toString() + "";
    }

    /**
     * Builds " " + (configLowerV or configLowerU) + getIndex(), then " " and the kind label for
     * kind 1 or 2; kind 0 and any other value add nothing.
     */
    private String getPoint() {
        StringBuilder sb = new StringBuilder();
        try {
            sb.append(" ");
            String point = Utils.containsAnyTerm(getName())?RemoteStrings.configLowerV: RemoteStrings.configLowerU;
            sb.append(point).append(getIndex());
            switch (kind){
                case 1: sb.append(" ").append(RemoteStrings.configV);break;
                case 2: sb.append(" ").append(RemoteStrings.configW);break;
                case 0: break;
                default: break;
            }
        } catch (Exception e) {

        }
        return sb.toString();

    }

    /**
     * Writes 18 fields separated by "#@#", in the positions parse reads. A null string is written
     * as the text "null". String fields must not contain "#@#", or every later field shifts when
     * parsed.
     */
    public String serialize(){
        return ""+code+"#@#"+index+"#@#"+title+"#@#"+note+"#@#"+ref+"#@#"+altText+"#@#"+tail+"#@#"+trailer+"#@#"+kind+"#@#"+category+"#@#"+count+"#@#"+sign+"#@#"+weight+"#@#"+copies+"#@#"+stage+"#@#"+typeCode+"#@#"+amount+"#@#"+timestamp;
    }
    /**
     * element must be non-null, because trim runs before any guard. Fewer than 18 parts or any
     * unparsable number is caught and leaves record null, so the method returns null.
     */
    public static PageRecord parse(String element){
        String st = element.trim();
        PageRecord record = null;
        if (st.contains("")) {
            try {
                // Fields are read in the order written by serialize()
                String[] p = st.split("#@#");
                // Positions 11 and 10 appear in that order because the constructor takes state
                // (sign, position 11) before num (count, position 10).
                record = new PageRecord(p[0],p[2],p[3],p[4],p[5],Integer.parseInt(p[1]),p[6],p[7],Integer.parseInt(p[8]),Integer.parseInt(p[9]),Integer.parseInt(p[11]),Integer.parseInt(p[10]),Float.parseFloat(p[12]),Integer.parseInt(p[13]), Integer.parseInt(p[14]), Integer.parseInt(p[15]), Integer.parseInt(p[16]),Long.parseLong(p[17]));
                return record;

            }catch (Exception e){

            }
        }else{
            return null;
        }
        return record;
    }

    /**
     * The only mutator of the class; getCategoryText maps the new value.
     */
    public void setCategory(int index) {
        category = index;
    }

    public int getCategory() {
        return category;
    }

    public int getKind() {
        return kind;
    }
    /**
     * Stages 0 to 3 map to configA through configD; any other value gives configE.
     */
    public String getStageText(){
        try {
            switch (stage) {
                case  0: return RemoteStrings.configA;
                case  1: return RemoteStrings.configB;
                case  2: return RemoteStrings.configC;
                case  3: return RemoteStrings.configD;
                default:
                    return RemoteStrings.configE;
            }
        }catch (Exception e){
            return RemoteStrings.configE;
        }
    }
    public String getKindText(){
        String kindText = "";
        switch (kind){
            case 0: kindText = RemoteStrings.configU; break;
            case 1: kindText = RemoteStrings.configV; break ;
            case 2: kindText = RemoteStrings.configW; break ;
            default: kindText = "";
        }
        return kindText;
    }
    /**
     * The same term check that getIndexLabel and getPoint use to choose their prefix.
     */
    public boolean isSpecial(){
        return Utils.containsAnyTerm(getName());
    }
    public int getStage() {
        return stage;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Categories 0 to 6 map to configL through configR; any other value gives "".
     */
    public String getCategoryText() {
        String txt = "";
        switch (category) {
            case 4:
                txt = RemoteStrings.configP;
                break;
            case 5:
                txt = RemoteStrings.configQ;
                break;
            case 6:
                txt = RemoteStrings.configR;
                break;
            case 0:
                txt = RemoteStrings.configL;
                break;
            case 1:
                txt = RemoteStrings.configM;
                break;
            case 2:
                txt = RemoteStrings.configN;
                break;
            case 3:
                txt = RemoteStrings.configO;
                break;
        }
        return txt;
    }

    /**
     * Codes 7 and 19 both give configLowerG here, while typeTextOf maps 19 to configLowerR. Code 1
     * gives configLowerB, and every other code gives "".
     */
    public String getTypeSmall() {
        try {
            if(typeCode ==7||typeCode ==19){
                return RemoteStrings.configLowerG;
            }else if(typeCode ==1){
                return RemoteStrings.configLowerB;
            }else{
                return "";
            }
        }catch (Exception e){
            return "";
        }

    }

    public String getNote() {
        return note;
    }

    /**
     * note must be non-null. For "a#b#c" the result is "b". The -1 limit keeps trailing empty
     * parts, so "a#" yields "" instead of failing on a one-element array. A note without '#' is
     * returned whole.
     */
    public String getNotePart(){
        if(!note.trim().isEmpty() && note.contains("#")){
            return note.split("#", -1)[1];
        }
        return note;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public String getTypeText() {
        return typeTextOf(typeCode);
    }

    /**
     * Ids not listed, such as 5 and 8, fall to the default and share configLowerA with id 0.
     */
    public static String typeTextOf(int typeId) {
        switch (typeId) {
            case 6:
                return RemoteStrings.configLowerF;
            case 0:
                return RemoteStrings.configLowerA;
            case 1:
                return RemoteStrings.configLowerB;
            case 2:
                return RemoteStrings.configLowerC;
            case 3:
                return RemoteStrings.configLowerD;
            case 18:
                return RemoteStrings.configLowerQ;
            case 4:
                return RemoteStrings.configLowerE;
            case 7:
                return RemoteStrings.configLowerG;
            case 11:
                return RemoteStrings.configLowerJ;
            case 12:
                return RemoteStrings.configLowerK;
            case 13:
                return RemoteStrings.configLowerL;
            case 14:
                return RemoteStrings.configLowerM;
            case 15:
                return RemoteStrings.configLowerN;
            case 16:
                return RemoteStrings.configLowerO;
            case 17:
                return RemoteStrings.configLowerP;
            case 19:
                return RemoteStrings.configLowerR;
            case 10:
                return RemoteStrings.configLowerI;
            case 20:
                return RemoteStrings.configLowerS;
            case 9:
                return RemoteStrings.configLowerH;
            case 21:
                return RemoteStrings.configLowerT;
            default:
                return RemoteStrings.configLowerA;
        }
    }

    public float getWeight() {
        return weight;
    }
    /**
     * Zero shows configLowerY; otherwise the float's text form is used, so 3f gives "3.0" and 2.5f
     * gives "2.5". getWeightText2 returns the same text.
     */
    public String getWeightText() {
        return weight==0?RemoteStrings.configLowerY:(weight+"").replace("","");
    }
    public String getWeightText2() {
        return weight==0?RemoteStrings.configLowerY:(""+weight).replace("","");
    }

    public String getTail() {
        return tail;
    }

    public String getRef() {
        return ref;
    }

    public String getAltText() {
        return altText;
    }

    public int getCopies() {
        return copies;
    }
    public String getCopiesText(){
        String text  =copies==0?RemoteStrings.configLowerY:copies+"";
        return text;
    }

    public String getTrailer() {
        return trailer;
    }

    /**
     * For code "AB.12" the result is the "info_url" setting, then CodeLookup.lookup("ab"), then
     * "12". Without a dot the suffix is "" and the key ends at the number. Any exception from the
     * lookup or the setting read gives "".
     */
    public String getLookupKey(Context context){
        try {
            int number = CodeLookup.lookup(getFirstCodePart());
            String suffix = getSecondCodePart().replace("","").replace("","").replace("","");
            return SettingsReader.readSetting(context,"info_url")+number+""+suffix;
        }catch (Exception e){
            return "";
        }
    }

    /**
     * extra is appended only when positive, so extra 3 adds "3", while 0 or a negative value
     * returns the plain key.
     */
    public String getLookupKey(Context context, int extra){
        try {
            int number = CodeLookup.lookup(getFirstCodePart());
            String suffix = getSecondCodePart().replace("","").replace("","").replace("","");
            String key = SettingsReader.readSetting(context,"info_url")+number+""+suffix;
            return extra>0? key+""+extra : key;
        }catch (Exception e){
            return "";
        }
    }

    /**
     * Unlike getLookupKey, both parts must be non-empty, otherwise "" is returned. The prefix
     * comes from the "title_image_url" setting.
     */
    public static String lookupKeyOf(Context context, String value){
        try {
            String first;
            String second;
            if(value!=null && value.contains(".")){
                String[] parts = value.split("\\.");
                first = parts[0].toLowerCase().trim();
                second = parts[1].toLowerCase().trim();
            }else{
                second = "";
                first = "";
            }
            if(!first.isEmpty() && !second.isEmpty()){
                int number = CodeLookup.lookup(first);
                String suffix = second.replace("","").replace("","").replace("","");
                return SettingsReader.readSetting(context,"title_image_url")+number+""+suffix;
            }
        }catch (Exception e){

        }
        return "";
    }

    /**
     * Puts the second part before the first: "AB.12" gives the "trailer_url" setting + "12" +
     * "ab". A code without a dot fails on parts[1] and yields "".
     */
    public String getPrefixedKey(Context context){
        try {
            String[] parts = code.split("\\.");
            String first = parts[0].toLowerCase().trim();
            String second = parts[1].toLowerCase().trim().replace("","").replace("","").replace("","");
            return SettingsReader.readSetting(context,"trailer_url")+second+""+first;
        }catch (Exception e){
            return "";
        }
    }

    /**
     * Same layout as getPrefixedKey, with the "item_global_address" setting as the prefix.
     */
    public String getPrefixedCode(Context context){
        try {
            String[] parts = code.split("\\.");
            String first = parts[0].toLowerCase().trim();
            String second = parts[1].toLowerCase().trim().replace("","").replace("","").replace("","");
            return SettingsReader.readSetting(context,"item_global_address")+second+""+first;
        }catch (Exception e){
            return "";
        }
    }

    /**
     * Like getPrefixedKey but works on any given value, trims neither part and reads its own
     * setting name. A null value, or one without a dot, yields "".
     */
    public static String prefixedKeyOf(Context context, String value){
        try {
            String[] parts = value.split("\\.");
            String first = parts[0].toLowerCase();
            String second = parts[1].toLowerCase().replace("","").replace("","").replace("","");
            return SettingsReader.readSetting(context,"")+second+""+first;
        }catch (Exception e){
            return "";
        }
    }

    /**
     * The second part must parse as an int, otherwise "" is returned. Parsing drops leading zeros,
     * so "AB.012" ends in "12" followed by "ab".
     */
    public String getDisplayKey(Context context){
        try {
            String[] parts = code.split("\\.");
            String first = parts[0].toLowerCase().trim();
            String second = parts[1].toLowerCase().trim();
            return (second.contains("")?"":second.contains("")?"":second.contains("")?"":"")+""+Integer.parseInt(second.replace("","").replace("","").replace("",""))+""+first;
        }catch (Exception e){
            return "";
        }
    }

    // Names the callers use for the members above
    public String getTitle() {
        return getName();
    }
    public int getIndexValue() {
        // Returns the stored index field, not the number that getIndex parses from the code.
        return getPageNumber();
    }
    public String getTailText() {
        return getTail();
    }
    public String getDetail() {
        return getRef();
    }
    public String getTypeName() {
        return getTypeText();
    }
    public String getWeightTextAlt() {
        return getWeightText2();
    }
    public String getAmountLabel() {
        return getAmountText();
    }
    public String getCountLabel() {
        return getCountText();
    }
    public String getCopiesLabel() {
        return getCopiesText();
    }
    public String getKindLabel() {
        return getKindText();
    }
    public String getCategoryLabel() {
        return getCategoryText();
    }
    public String getStageLabel() {
        return getStageText();
    }
    public String getSignLabel() {
        return getSignStatus();
    }
    public String getTitleOrDefault() {
        return getNameCased();
    }
    public String getFullDescription() {
        return getPageLabelName();
    }
    public String getDisplayCode() {
        return getIndexLabel();
    }
    public String getCodeSuffix() {
        return getNotePart();
    }
    public String getPrefix() {
        return getFirstCodePart();
    }
    public String getFlagText() {
        return getTypeSmall();
    }
    public boolean isUnset() {
        // isUnset, isSingle and isPlaceholder all return isSelected, which is true only when sign
        // is -1.
        return isSelected();
    }
    public boolean isSingle() {
        return isSelected();
    }
    public boolean isPlaceholder() {
        return isSelected();
    }
    public String getPrefixLabel() {
        return getPosition();
    }
    public String getSuffixLabel() {
        return getPositionFooter();
    }
    public String getStateLabel() {
        return getPositionLabel();
    }
    public String toUrlCode(Context context) {
        // toUrlCode and getInfoUrl both return the same "info_url" key.
        return getLookupKey(context);
    }
    public String toCodeString(Context context) {
        return getPrefixedKey(context);
    }
    public String toDisplayString(Context context) {
        return getPrefixedCode(context);
    }
    public String toShareUrl(Context context) {
        return getDisplayKey(context);
    }
    public String getInfoUrl(Context context) {
        return getLookupKey(context);
    }
    public String toIndexedString(Context context, int extra) {
        return getLookupKey(context, extra);
    }
    public static String typeNameOf(int typeId) {
        return typeTextOf(typeId);
    }
    public static String buildLink(Context context, String value) {
        return lookupKeyOf(context, value);
    }
    public static String buildCode(Context context, String value) {
        return prefixedKeyOf(context, value);
    }
}
