/*
 * Holds thirteen text answers about a construction works form, with plain getters and setters and
 * one completeness check. isValid only checks the first nine fields, the ones declared before
 * autorizacaoAmbiental. The last four (the environmental authorization and the three licence
 * fields) can be left empty without affecting it. The setters store values exactly as given, with
 * no trimming or null handling, so isValid sees exactly what the caller set.
 */
package comum.rcms;

public class DadosFormularioObras {
		
		/**
		 * First group of answers, all required by isValid.
		 */
		private String relatorioImpactoAmbiental;
		private String exigenciasArtigos11e14;
		private String alvaraConstrucaoObra;
		private String obraRodoviariaOuSaneamento;
		
		/**
		 * Second group, also all required by isValid.
		 */
		private String levantamentoCondicoesFisicas;
		private String criteriosTecnicosArtigoSexto;
		private String houvePadronizacao;
		private String anotacaoResponsabilidadeTecnica;
		private String licencaAmbiental;
		
		/**
		 * Optional answers, which isValid never reads.
		 */
		private String autorizacaoAmbiental;
		private String licencasInstalacao;
		private String licencasOperacao;
		private String licencaPrevia;
		

		/**
		 * Returns true only when none of the nine required fields equals the empty string. All
		 * nine must be set before calling, because equals is called on each one and a null field
		 * throws NullPointerException. A value of only spaces counts as filled. For example, nine
		 * fields set to "S" and licencaPrevia set to "" gives true, but changing houvePadronizacao
		 * to "" gives false. The && chain stops at the first empty field, so fields after it are
		 * not read.
		 */
		public boolean isValid() {
			return 
			!relatorioImpactoAmbiental.equals("") &&
			!exigenciasArtigos11e14.equals("") &&
			!alvaraConstrucaoObra.equals("") &&
			!obraRodoviariaOuSaneamento.equals("") &&
			!levantamentoCondicoesFisicas.equals("") &&
			!criteriosTecnicosArtigoSexto.equals("") &&
			!houvePadronizacao.equals("") &&
			!anotacaoResponsabilidadeTecnica.equals("") &&
			!licencaAmbiental.equals("");
		}
		
		/**
		 * Getters and setters pass values through unchanged, so callers own any trimming or
		 * defaulting before isValid runs.
		 */
		public String getRelatorioImpactoAmbiental() {
			return relatorioImpactoAmbiental;
		}
		public void setRelatorioImpactoAmbiental(String relatorioImpactoAmbiental) {
			this.relatorioImpactoAmbiental = relatorioImpactoAmbiental;
		}
		public String getExigenciasArtigos11e14() {
			return exigenciasArtigos11e14;
		}
		public void setExigenciasArtigos11e14(String exigenciasArtigos11e14) {
			this.exigenciasArtigos11e14 = exigenciasArtigos11e14;
		}
		public String getAlvaraConstrucaoObra() {
			return alvaraConstrucaoObra;
		}
		public void setAlvaraConstrucaoObra(String alvaraConstrucaoObra) {
			this.alvaraConstrucaoObra = alvaraConstrucaoObra;
		}
		public String getObraRodoviariaOuSaneamento() {
			return obraRodoviariaOuSaneamento;
		}
		public void setObraRodoviariaOuSaneamento(String obraRodoviariaOuSaneamento) {
			this.obraRodoviariaOuSaneamento = obraRodoviariaOuSaneamento;
		}
		public String getLevantamentoCondicoesFisicas() {
			return levantamentoCondicoesFisicas;
		}
		public void setLevantamentoCondicoesFisicas(String levantamentoCondicoesFisicas) {
			this.levantamentoCondicoesFisicas = levantamentoCondicoesFisicas;
		}
		public String getCriteriosTecnicosArtigoSexto() {
			return criteriosTecnicosArtigoSexto;
		}
		public void setCriteriosTecnicosArtigoSexto(String criteriosTecnicosArtigoSexto) {
			this.criteriosTecnicosArtigoSexto = criteriosTecnicosArtigoSexto;
		}
		public String getHouvePadronizacao() {
			return houvePadronizacao;
		}
		public void setHouvePadronizacao(String houvePadronizacao) {
			this.houvePadronizacao = houvePadronizacao;
		}
		public String getAnotacaoResponsabilidadeTecnica() {
			return anotacaoResponsabilidadeTecnica;
		}
		public void setAnotacaoResponsabilidadeTecnica(
				String anotacaoResponsabilidadeTecnica) {
			this.anotacaoResponsabilidadeTecnica = anotacaoResponsabilidadeTecnica;
		}
		public String getLicencaAmbiental() {
			return licencaAmbiental;
		}
		public void setLicencaAmbiental(String licencaAmbiental) {
			this.licencaAmbiental = licencaAmbiental;
		}
		public String getAutorizacaoAmbiental() {
			return autorizacaoAmbiental;
		}
		public void setAutorizacaoAmbiental(String autorizacaoAmbiental) {
			this.autorizacaoAmbiental = autorizacaoAmbiental;
		}
		public String getLicencasInstalacao() {
			return licencasInstalacao;
		}
		public void setLicencasInstalacao(String licencasInstalacao) {
			this.licencasInstalacao = licencasInstalacao;
		}
		public String getLicencasOperacao() {
			return licencasOperacao;
		}
		public void setLicencasOperacao(String licencasOperacao) {
			this.licencasOperacao = licencasOperacao;
		}
		public String getLicencaPrevia() {
			return licencaPrevia;
		}
		public void setLicencaPrevia(String licencaPrevia) {
			this.licencaPrevia = licencaPrevia;
		}

}
