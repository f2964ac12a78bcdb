package com.galrifen.actuel.amax.amaxtrgovackiputnik.requests;

public class Reqest {
    private String addres;
    private String port;
    private String main;


    public Reqest(String addres,String port){
        this.addres=addres;
        this.port=port;
        this.main="http://"+this.addres+":"+this.port;
    }

    public String login(){
        String req=this.main+"/login";
        return req;
    }

    public String categories(){
        String req=this.main+"/categories/visible/1";
        return req;
    }
    public String customer(){
        String req=this.main+"/customer/all";
        return req;
    }

    public String lines(){
        String req=this.main+"/lines";
        return req;
    }
    public String document(){
        String req=this.main+"/document/?documentType=ANDROID";
        return req;
    }

    public String product(String customerId,Long category,boolean filter,String docType){
        // The Long and boolean arguments become text by concatenation. Category 5 with filter true
        // gives "category=5&filter=true", and a null category gives "category=null".
        String req=this.main+"/product/all?customerId="+customerId+"&category="+category+"&filter="+filter+"&docType="+docType;
        return req;
    }

    public String productReturn(String customerId,Long category,boolean filter,String docType){
        String req=this.main+"/product/return?customerId="+customerId+"&category="+category+"&filter="+filter+"&docType="+docType;
        return req;
    }

    public String I_pre_invoice(){
        String req=this.main+"/pre-invoice";
        return req;
    }


    public String I_pre_invoice_items(){
        String req=this.main+"/pre-invoice/items";
        return req;
    }


    public String customerCondition(String customerId,String param){
        String req=this.main+"/customer?customerId="+customerId+"&param="+param;
        return req;
    }

    public String customerConditionForArtical(String customerId,String param,String articalId){
        // Builds on customerCondition, so the result is that URL followed by "&articalId=" and the
        // id.
        String req=customerCondition(customerId,param);
        req+="&articalId="+articalId;
        return req;
    }

    public String KGetDebt(String customerId){
        // Same path as customerCondition, but with only the customerId parameter.
        String req=this.main+"/customer?customerId="+customerId;
        return req;
    }

    public String KGetBlocked(String customerId,String param,String articalId){
        String req=this.main+"/customer/blocked?customerId="+customerId+"&param="+param+"&articalId="+articalId;
        return req;
    }
    public String preview(Integer workerId,String invoiceId){
        String req=this.main+"/pre-invoice/"+invoiceId+"?workerId="+workerId;
        return req;
    }
    /**
     * Produces exactly the same URL as preview.
     */
    public String previewW(Integer workerId,String invoiceId){
        String req=this.main+"/pre-invoice/"+invoiceId+"?workerId="+workerId;
        return req;
    }

    public String update(Integer workerId,String invoiceId){
        // Same path as preview, but the worker id goes in a userId parameter.
        String req=this.main+"/pre-invoice/"+invoiceId+"?userId="+workerId;
        return req;
    }

    public String updatePreinvoice(Integer invoiceId,String date){
        // The date is placed in the path as given, so it must not contain slashes or other
        // characters that split the path.
        String req=this.main+"/pre-invoice/updatedate/idpred/"+invoiceId+"/datum/"+date;
        return req;
    }

    public String deletePreinvoice(Integer invoiceId){
        String req=this.main+"/pre-invoice/deleteinvoice/idpred/"+invoiceId;
        return req;
    }

    public String updatePreinvoiceKol(Integer invoiceId,String kol){
        // Example: invoiceId 7 and kol "2.5" give ".../pre-invoice/updatekol2/idpred/7?kol=2.5".
        String req=this.main+"/pre-invoice/updatekol2/idpred/"+invoiceId+"?kol="+kol;
        return req;
    }
}
