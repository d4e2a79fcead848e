/*
 * Gson fills these classes from the exam preview JSON: a status wrapper, the paper's Content and
 * its sections as PaperStru entries.
 */
package com.dratetia.studentmobilesim.index.home.exam

data class ExamPreviewBean(val success:String,val error:String,val errorCode:Int,val content:Content) {
    /**
     * The presenter passes content, totalScore, paperExamTime, countDown and isContainListen on to
     * the view.
     */
    data class Content(val ansId:String,val ansQuesNum:Int,val ansShow:String,val ansStateCode:String,val countDown:Long,val countQues:Int,
                       val examTimeExpend:Int,val examTimeLength:Int,val isContainListen:Boolean,val paperExamTime:Int,val paperName:String,
                       val paperStruList:List<PaperStru>,val paperStruNum:Int,val planName:String,val totalScore:Double) {
        data class PaperStru(val paperStruLevel:Int,val paperStruName:String,val paperStruQuesNum:Int,val paperStruTotalScore:Double,
                             val partScore:Int)
    }
}
